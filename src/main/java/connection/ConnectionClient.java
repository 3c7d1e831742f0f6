/*
 * Passes a binder from the bind callback to the thread that needs it: onServiceConnected drops
 * each binder into a queue, and getBinder takes one from it with a bounded wait.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ServiceConnection that hands the bound service's binder to a waiting thread. The binding is
 * reported on the main thread, so getBinder must be called on another one.
 */
public class ConnectionClient implements ServiceConnection {

    /**
     * Unbounded, so offer never fails; each connection adds one binder and each successful
     * getBinder removes one, so a reconnection leaves a binder queued for the next call.
     */
    private final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    /**
     * Nothing is taken out of the queue here, so a binder queued before a disconnect can still be
     * returned later.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Waits up to the timeout for the service to connect. Returns its binder, or null when it did
     * not connect in time.
     */
    public IBinder getBinder(long timeout, TimeUnit unit) throws InterruptedException {
        return binders.poll(timeout, unit);
    }
}
