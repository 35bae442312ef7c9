/*
 * Server-side base for the asset module service, whose asInterface turns a raw IBinder into an
 * AssetModuleService.
 */
package oblanex;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetModuleServiceStub extends BinderBase implements AssetModuleService {
  protected AssetModuleServiceStub() {
    super(null);
  }

  public static AssetModuleService asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // A binder in this process yields its own object, skipping parcelling; a remote one gets a new
    // proxy.
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
    if (queryLocalInterface instanceof AssetModuleService) {
      return (AssetModuleService) queryLocalInterface;
    }
    return new AssetModuleServiceProxy(iBinder);
  }
}
