/*
 * Checks that a ResultReceiver rebuilt from a parcel forwards results to the original's
 * deliverResult. It covers two routes: the parcelled binder being the original's own local object,
 * and a binder that only relays transactions, as a binder from another process would. Every
 * delivery is recorded as "code:value of k" in one list, so order and contents are asserted
 * together.
 */
package app.result;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    private final List<String> delivered = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /** A parcel holding no binder: the original has no callback until it is parcelled. */
    private ResultReceiver original() {
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        // Rewinds so the constructor reads the null binder just written instead of reading past
        // the end.
        empty.setDataPosition(0);
        return new ResultReceiver(empty) {
            @Override
            protected void deliverResult(int resultCode, Bundle bundle) {
                // A null bundle is recorded as "null", which the third delivery checks.
                delivered.add(resultCode + ":" + (bundle == null ? null : bundle.getString("k")));
            }
        };
    }

    private static ResultReceiver copyOf(IBinder binder) {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder);
        parcel.setDataPosition(0);
        return ResultReceiver.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelledCopyDeliversBackToTheOriginalLocallyAndThroughAProxy() {
        ResultReceiver original = original();
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The copy holds the original's own binder, so this call reaches deliverResult in-process.
        copy.receiver.onReceiveResult(7, bundle);

        // A binder without the local interface, as one from another process: calls are marshalled.
        IBinder callback = original.receiver.asBinder();
        // Each proxied call arrives here as a transaction and is passed unchanged to the
        // original's binder, which unmarshals it and delivers.
        ResultReceiver remote = copyOf(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return callback.transact(code, data, reply, flags);
            }
        });
        remote.receiver.onReceiveResult(8, bundle);
        remote.receiver.onReceiveResult(9, null);
        // All three arrive in call order: 7 through the local route, then 8 and 9 through the
        // proxy, showing that both a bundle and a null bundle survive marshalling.
        assertEquals(List.of("7:v", "8:v", "9:null"), delivered);
    }
}
