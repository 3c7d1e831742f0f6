/*
 * A one-method binder interface for passing a result code and an optional Bundle. Stub is the
 * receiving end and turns incoming transactions into onReceiveResult calls. Proxy is the sending
 * end and writes the call as a one-way transaction. asInterface returns the local Stub when the
 * binder lives in this process and a Proxy otherwise. Both ends use one descriptor string and the
 * same parcel layout: the interface token, an int code, then a presence flag with the Bundle only
 * when the flag is nonzero.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ResultReceiverCallback extends IInterface {
    void onReceiveResult(int resultCode, Bundle resultData);

    abstract class ParcelUtils {
        private static Object readOptional(Parcel parcel, Parcelable.Creator creator) {
            // A nonzero flag means a parcelable follows and the creator reads it; zero gives null.
            // This matches the 1 or 0 that Proxy writes before the bundle.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    abstract class Stub extends Binder implements ResultReceiverCallback {
        public Stub() {
            super();
            // Registering under the descriptor lets queryLocalInterface find this object, so
            // in-process callers skip parcel marshalling.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultReceiverCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // queryLocalInterface returns the object only for a binder in this process; a remote
            // binder gets a Proxy that forwards calls.
            if (iInterface != null && iInterface instanceof ResultReceiverCallback) {
                return (ResultReceiverCallback)iInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // For call codes, the token written by writeInterfaceToken must match the
                // descriptor, or enforceInterface throws and the call is rejected.
                data.enforceInterface("android.support.v4.os.IResultReceiver");
            }
            // INTERFACE_TRANSACTION answers with the descriptor; FIRST_CALL_TRANSACTION is the
            // only call handled here, and other codes go to Binder.onTransact.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != IBinder.FIRST_CALL_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // The reply parcel stays untouched because the sender makes a one-way call and
                // passes no reply.
                this.onReceiveResult(data.readInt(), (Bundle)ParcelUtils.readOptional(data, Bundle.CREATOR));
                return true;
            }
            reply.writeString("android.support.v4.os.IResultReceiver");
            return true;
        }

        private static class Proxy
        implements ResultReceiverCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // same layout that onTransact reads: code, then a presence flag and the bundle
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply returns without waiting, so the sender never
                    // sees whether or how the receiver handled the result.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // the remote side is gone, the result is dropped
                } finally {
                    // Runs on success and on RemoteException, so the obtained parcel always goes
                    // back to the pool.
                    data.recycle();
                }
            }
        }

    }

}
