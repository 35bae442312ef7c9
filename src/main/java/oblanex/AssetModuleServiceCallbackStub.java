/*
 * Turns incoming callback transactions into calls on the AssetModuleServiceCallback methods, which
 * a subclass supplies. dispatchTransaction switches on the transaction code and reads that call's
 * arguments from the parcel in a fixed order. It then calls ParcelUtils.enforceNoDataAvail, and
 * only after that invokes the callback. The read order must match the order the sender wrote the
 * values in, or later values come from the wrong offsets.
 */
package oblanex;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

public abstract class AssetModuleServiceCallbackStub extends BinderBase implements AssetModuleServiceCallback {
  public AssetModuleServiceCallbackStub() {
    super("com.google.android.play.core.oblanex.protocol.IAssetModuleServiceCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
    // Codes 2, 3 and 4 carry an int session id and then one Bundle; code 5 carries a typed list of
    // Bundles; codes 7 and 15 carry one Bundle; codes 6, 8 and 10 to 14 carry two Bundles.
    switch (code) {
      case 2: {
        int sessionId = parcel.readInt();
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onCancel(sessionId, bundle);
        break;
      }
      case 3: {
        int sessionId = parcel.readInt();
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onStatusUpdate(sessionId, bundle);
        break;
      }
      case 4: {
        int sessionId = parcel.readInt();
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onStart(sessionId, bundle);
        break;
      }
      case 5: {
        // createTypedArrayList reads the count and then each element with Bundle.CREATOR into a
        // new ArrayList; a list the sender wrote as null arrives as null.
        ArrayList list = parcel.createTypedArrayList(Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onPackListLoaded(list);
        break;
      }
      case 6: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        // The first Bundle read is passed as the first callback argument, so swapping these two
        // reads would swap the arguments.
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onCompleted(bundle, bundle2);
        break;
      }
      case 7: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onDeleted(bundle);
        break;
      }
      case 8: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onStatusQuery(bundle, bundle2);
        break;
      }
      case 10: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onPackRemoved(bundle, bundle2);
        break;
      }
      case 11: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onCancelled(bundle, bundle2);
        break;
      }
      case 12: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onError(bundle, bundle2);
        break;
      }
      case 13: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onDownloadStarted(bundle, bundle2);
        break;
      }
      case 14: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onExtracted(bundle, bundle2);
        break;
      }
      case 15: {
        Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onExtractStatus(bundle);
        break;
      }
      // Codes with no case, such as 1 and 9, return false without reading the parcel, telling the
      // caller of dispatchTransaction the code was not handled.
      default:
        return false;
    }
    return true;
  }
}
