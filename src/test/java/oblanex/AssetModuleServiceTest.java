/*
 * Tests the binder protocol of the asset module service in both directions. The proxy from
 * AssetModuleServiceStub.asInterface writes each call into a Parcel, and RemoteService, a local
 * Binder, reads it back and records the last transaction. Replies logs each callback it receives
 * as a string, so order and arguments can be compared. Replies are fed straight to its onTransact
 * with a chosen code. The tests also cover a null binder, unknown codes, unread trailing data and
 * a wrong interface token.
 */
package oblanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetModuleServiceTest {
  /**
   * Interface tokens: enforceInterface compares them with what the proxy and callback writers put
   * first in each Parcel.
   */
  private static final String SERVICE = "com.google.android.play.core.oblanex.protocol.IAssetModuleService";
  private static final String CALLBACK = "com.google.android.play.core.oblanex.protocol.IAssetModuleServiceCallback";

  /** Plays the remote service: reads each call the way the proxy writes it. */
  static class RemoteService extends Binder {
    /**
     * Overwritten on every transaction; for codes 5 and 10, second keeps the value from the
     * previous call.
     */
    int code;
    int flags;
    String pack;
    Bundle first;
    Bundle second;
    IBinder callback;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      this.code = code;
      this.flags = flags;
      data.enforceInterface(SERVICE);
      pack = data.readString();
      first = ParcelUtils.readParcelable(data, Bundle.CREATOR);
      // Calls under codes 5 and 10 carry a single Bundle; reading a second one would misread the
      // callback binder that follows.
      if (code != 5 && code != 10) {
        second = ParcelUtils.readParcelable(data, Bundle.CREATOR);
      }
      callback = data.readStrongBinder();
      return true;
    }
  }

  /**
   * Extending the callback stub makes Replies both the Binder handed to the service and the target
   * of dispatched replies.
   */
  static class Replies extends AssetModuleServiceCallbackStub {
    final List<String> calls = new ArrayList<>();

    private void add(String call) {
      calls.add(call);
    }

    public void onCancel(int id, Bundle b) { add("onCancel " + id + " " + b.getString("k")); }
    public void onStatusUpdate(int id, Bundle b) { add("onStatusUpdate " + id); }
    public void onStart(int id, Bundle b) { add("onStart " + id); }
    public void onPackListLoaded(List list) { add("onPackListLoaded " + list.size()); }
    public void onCompleted(Bundle a, Bundle b) { add("onCompleted " + a.getString("k") + " " + b.getString("k")); }
    public void onDeleted(Bundle b) { add("onDeleted"); }
    public void onStatusQuery(Bundle a, Bundle b) { add("onStatusQuery"); }
    public void onPackRemoved(Bundle a, Bundle b) { add("onPackRemoved"); }
    public void onCancelled(Bundle a, Bundle b) { add("onCancelled"); }
    public void onError(Bundle a, Bundle b) { add("onError"); }
    public void onDownloadStarted(Bundle a, Bundle b) { add("onDownloadStarted"); }
    public void onExtracted(Bundle a, Bundle b) { add("onExtracted"); }
    public void onExtractStatus(Bundle b) { add("onExtractStatus"); }
  }

  /**
   * The single key "k" lets each logged callback show which Bundle arrived in which argument.
   */
  private static Bundle bundle(String value) {
    Bundle b = new Bundle();
    b.putString("k", value);
    return b;
  }

  @Test
  public void callReachesServiceWithArgumentsInOrderUnderItsCode() throws RemoteException {
    RemoteService remote = new RemoteService();
    Replies replies = new Replies();
    AssetModuleService service = AssetModuleServiceStub.asInterface(remote);

    // The second Bundle is passed as null and arrives as null.
    service.startDownload("pack", bundle("a"), null, replies);

    // startDownload goes out under code 11 as a one-way call, so the proxy does not wait for a
    // reply.
    assertEquals(11, remote.code);
    assertEquals(IBinder.FLAG_ONEWAY, remote.flags);
    assertEquals("pack", remote.pack);
    assertEquals("a", remote.first.getString("k"));
    assertNull(remote.second);
    // The callback arrives as the same object because the binder is local to this process.
    assertSame(replies, remote.callback);

    service.deletePack("other", bundle("b"), replies);
    assertEquals(5, remote.code);
    assertEquals("other", remote.pack);
    assertEquals("b", remote.first.getString("k"));
    assertSame(replies, remote.callback);
    assertSame(remote, ((AssetModuleServiceProxy) service).asBinder());
  }

  @Test
  public void nullBinderGivesNoService() {
    assertNull(AssetModuleServiceStub.asInterface(null));
  }

  /**
   * Starts a reply Parcel with an interface token, as the service does before a callback's
   * arguments.
   */
  private static Parcel reply(String descriptor) {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  // Straight to onTransact: the framework's transact would swallow what a reply throws.
  private static boolean send(BinderBase binder, int code, Parcel data) throws RemoteException {
    // Writing left the position at the end, and onTransact reads from the current position, so it
    // is rewound first.
    data.setDataPosition(0);
    try {
      return binder.onTransact(code, data, null, 0);
    } finally {
      // Recycled in finally so the Parcel goes back to the pool even when dispatch throws.
      data.recycle();
    }
  }

  @Test
  public void replyReachesTheCallbackMethodOfItsCode() throws RemoteException {
    Replies replies = new Replies();

    // Code 2 carries an int and a Bundle for onCancel, logged as "onCancel 7 x".
    Parcel cancel = reply(CALLBACK);
    cancel.writeInt(7);
    ParcelUtils.writeBundle(cancel, bundle("x"));
    assertTrue(send(replies, 2, cancel));

    // Code 6 carries two Bundles for onCompleted, which must receive them in written order.
    Parcel completed = reply(CALLBACK);
    ParcelUtils.writeBundle(completed, bundle("first"));
    ParcelUtils.writeBundle(completed, bundle("second"));
    assertTrue(send(replies, 6, completed));

    Parcel list = reply(CALLBACK);
    ArrayList<Bundle> packs = new ArrayList<>();
    packs.add(bundle("p"));
    packs.add(bundle("q"));
    // Code 5 carries a typed list; two Bundles give "onPackListLoaded 2".
    list.writeTypedList(packs);
    assertTrue(send(replies, 5, list));

    assertEquals(List.of("onCancel 7 x", "onCompleted first second", "onPackListLoaded 2"), replies.calls);
  }

  @Test
  public void unknownCodeIsRefused() throws RemoteException {
    Replies replies = new Replies();
    // 9 and 16 map to no callback, so onTransact returns false and nothing is logged.
    assertFalse(send(replies, 9, reply(CALLBACK)));
    assertFalse(send(replies, 16, reply(CALLBACK)));
    assertTrue(replies.calls.isEmpty());
  }

  @Test(expected = BadParcelableException.class)
  public void replyWithUnreadDataIsRejected() throws RemoteException {
    Parcel deleted = reply(CALLBACK);
    ParcelUtils.writeBundle(deleted, bundle("x"));
    // Code 7 takes one Bundle; the extra int stays unread, so the stub throws
    // BadParcelableException.
    deleted.writeInt(1);
    send(new Replies(), 7, deleted);
  }

  @Test(expected = SecurityException.class)
  public void replyUnderAnotherInterfaceIsRejected() throws RemoteException {
    // The token is the service's, not the callback's, so enforceInterface throws SecurityException
    // before the null Bundle is read.
    Parcel deleted = reply(SERVICE);
    ParcelUtils.writeBundle(deleted, null);
    send(new Replies(), 7, deleted);
  }
}
