/*
 * Client side of the asset module service: each AssetModuleService method packs its arguments into
 * a Parcel from obtainParcel and sends it with transact under a fixed code. Every method writes
 * the leading string first, then its Bundles or list, and the callback binder last, so the service
 * can read them back in that order. The callback travels as a strong binder, which lets the remote
 * side call its methods across processes.
 */
package oblanex;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends BinderProxy implements AssetModuleService {
  AssetModuleServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.play.core.oblanex.protocol.IAssetModuleService");
  }

  @Override
  public final void startDownload(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    ParcelUtils.writeBundle(obtainParcel, bundle);
    ParcelUtils.writeBundle(obtainParcel, bundle2);
    // The cast needs the callback to be an IBinder at run time; otherwise ClassCastException is
    // thrown before anything is sent.
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    // Code 11 must match the code the service dispatches this call on; the other methods use 6, 9,
    // 10, 7, 14 and 5 in the same way.
    transact(11, obtainParcel);
  }

  @Override
  public final void cancelDownload(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    ParcelUtils.writeBundle(obtainParcel, bundle);
    ParcelUtils.writeBundle(obtainParcel, bundle2);
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    transact(6, obtainParcel);
  }

  @Override
  public final void getDownloadStatus(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    ParcelUtils.writeBundle(obtainParcel, bundle);
    ParcelUtils.writeBundle(obtainParcel, bundle2);
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    transact(9, obtainParcel);
  }

  @Override
  public final void removePack(String str, Bundle bundle, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    // removePack and deletePack send a single Bundle, so the service reads one Bundle before the
    // binder.
    ParcelUtils.writeBundle(obtainParcel, bundle);
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    transact(10, obtainParcel);
  }

  @Override
  public final void extractPack(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    ParcelUtils.writeBundle(obtainParcel, bundle);
    ParcelUtils.writeBundle(obtainParcel, bundle2);
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    transact(7, obtainParcel);
  }

  @Override
  public final void requestDownloadList(String str, List list, Bundle bundle, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    // writeTypedList writes the element count and then each element, so every element of the raw
    // List must be Parcelable; a null list is written as a count of -1.
    obtainParcel.writeTypedList(list);
    ParcelUtils.writeBundle(obtainParcel, bundle);
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    transact(14, obtainParcel);
  }

  @Override
  public final void deletePack(String str, Bundle bundle, AssetModuleServiceCallback assetModuleServiceCallback) throws RemoteException {
    Parcel obtainParcel = obtainParcel();
    obtainParcel.writeString(str);
    ParcelUtils.writeBundle(obtainParcel, bundle);
    obtainParcel.writeStrongBinder((IBinder) assetModuleServiceCallback);
    transact(5, obtainParcel);
  }
}
