/*
 * Declares thirteen callbacks an asset module service can make; extending IInterface lets an
 * implementation travel as a binder. Three carry an int session id with a Bundle, onPackListLoaded
 * a raw List, and the rest one or two Bundles.
 */
package oblanex;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

/**
 * Replies of the asset module service; AssetModuleServiceCallbackStub routes each transaction code
 * to one of these.
 */
public interface AssetModuleServiceCallback extends IInterface {
  void onCancel(int sessionId, Bundle bundle);

  void onStatusUpdate(int sessionId, Bundle bundle);

  void onStart(int sessionId, Bundle bundle);

  void onPackListLoaded(List list);

  void onCompleted(Bundle bundle, Bundle bundle2);

  void onDeleted(Bundle bundle);

  void onStatusQuery(Bundle bundle, Bundle bundle2);

  void onPackRemoved(Bundle bundle, Bundle bundle2);

  void onCancelled(Bundle bundle, Bundle bundle2);

  void onError(Bundle bundle, Bundle bundle2);

  void onDownloadStarted(Bundle bundle, Bundle bundle2);

  void onExtracted(Bundle bundle, Bundle bundle2);

  void onExtractStatus(Bundle bundle);
}
