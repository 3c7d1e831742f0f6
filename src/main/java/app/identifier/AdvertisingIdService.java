/*
 * Defines a Binder interface that returns an identifier string and a limit-ad-tracking flag from
 * another component. Stub.asInterface turns a raw IBinder into this interface. It returns the
 * object itself when that object is local and registered under the descriptor string, and
 * otherwise wraps it in Proxy. Each Proxy call packs the descriptor into a Parcel, sends it with
 * its own transaction code, rethrows any exception the other side reported, then reads the typed
 * answer.
 */
package app.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;
    boolean isLimitAdTrackingEnabled() throws RemoteException;

    public abstract class Stub extends Binder implements AdvertisingIdService {

        public static AdvertisingIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only gives a non-null result when the binder is a local object that attached this
            // exact descriptor, so same-process callers skip parceling.
            IInterface iin = obj.queryLocalInterface("androidx.ads.identifier.provider.IAdvertisingIdService");
            if (iin != null && iin instanceof AdvertisingIdService) {
                return (AdvertisingIdService) iin;
            }
            // Any other binder is treated as remote, and each call on it becomes a transaction.
            return new AdvertisingIdService.Stub.Proxy(obj);
        }

        private static class Proxy implements AdvertisingIdService {

            /**
             * Every call is sent through this binder, and asBinder hands it back unchanged.
             */
            private IBinder remote;

            Proxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor is written first so the receiving side can check which
                    // interface the call targets.
                    data.writeInterfaceToken("androidx.ads.identifier.provider.IAdvertisingIdService");
                    // Code 1 selects the identifier call, and flags 0 make it a blocking call that
                    // waits for the reply.
                    remote.transact(1, data, reply, 0);
                    // Must run before reading the result: if the reply starts with an exception
                    // header, it is rethrown here instead of being read as data.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isLimitAdTrackingEnabled() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.ads.identifier.provider.IAdvertisingIdService");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any non-zero int means true, so 1 gives true and 0 gives false.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }

    }

}
