package oblanex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side binder: checks the interface token of each incoming call and hands its code and
 * arguments to dispatchTransaction.
 */
public class BinderBase extends Binder implements IInterface {
  private final String descriptor;

  protected BinderBase(String descriptor) {
    this.descriptor = descriptor;
    // A null descriptor registers no local interface, so asInterface always builds a proxy.
    if (descriptor != null) {
      attachInterface(this, descriptor);
    }
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /** Returns whether the code was handled; the base handles none. */
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return false;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above the call range are the framework's own (ping, dump, interface).
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    if (descriptor != null) {
      data.enforceInterface(descriptor);
    }
    return dispatchTransaction(code, data, reply, flags);
  }
}
