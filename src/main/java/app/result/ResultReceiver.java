/*
 * A Parcelable result callback that passes a binder across processes and hands results it receives
 * to deliverResult. Writing it to a parcel creates a local CallbackBinder on first use and writes
 * that binder. Reading it from a parcel wraps the binder through
 * ResultReceiverCallback.Stub.asInterface. Results arriving on the binder reach deliverResult,
 * which is empty here and protected so a subclass can override it.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    final boolean immediate = false;
    final Handler handler = null;
    /**
     * Null until writeToParcel creates a CallbackBinder, or set by the parcel constructor;
     * writeToParcel guards it with this object's lock.
     */
    ResultReceiverCallback receiver;
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>(){

        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    ResultReceiver(Parcel parcel) {
        // A null binder in the parcel leaves receiver null, so a later writeToParcel creates a
        // fresh local callback instead.
        this.receiver = ResultReceiverCallback.Stub.asInterface(parcel.readStrongBinder());
    }

    protected void deliverResult(int resultCode, Bundle bundle) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        synchronized (this) {
            // Created once under the lock, so every later write passes the same binder; a receiver
            // read from a parcel writes the remote binder it wraps.
            if (this.receiver == null) {
                this.receiver = new CallbackBinder();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
            return;
        }
    }

    class CallbackBinder
    extends ResultReceiverCallback.Stub {
        CallbackBinder() {
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle bundle) {
            ResultReceiver resultReceiver = ResultReceiver.this;
            Handler handler = resultReceiver.handler;
            // handler is final and null in this class, so onReceiveResult calls deliverResult
            // directly on the thread that made the call.
            if (handler != null) {
                handler.post(new DeliverRunnable(resultCode, bundle));
            } else {
                resultReceiver.deliverResult(resultCode, bundle);
            }
        }
    }

    class DeliverRunnable
    implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DeliverRunnable(int resultCode, Bundle bundle) {
            this.resultCode = resultCode;
            this.resultData = bundle;
        }

        @Override
        public void run() {
            ResultReceiver.this.deliverResult(this.resultCode, this.resultData);
        }
    }

}
