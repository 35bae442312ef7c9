/*
 * Declares the calls of a remote asset pack service as a binder interface. Each call takes a
 * leading string, one or two Bundles or a List, and an AssetModuleServiceCallback through which
 * results come back, and each may throw RemoteException. AssetModuleServiceProxy implements it by
 * writing the arguments into a Parcel, and AssetModuleServiceStub.asInterface chooses between a
 * local implementation and that proxy.
 */
package oblanex;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AssetModuleService extends IInterface {
  void cancelDownload(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;

  void deletePack(String str, Bundle bundle, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;

  void extractPack(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;

  void getDownloadStatus(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;

  void removePack(String str, Bundle bundle, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;

  void requestDownloadList(String str, List list, Bundle bundle, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;

  void startDownload(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException;
}
