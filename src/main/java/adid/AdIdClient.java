/*
 * Finds the preferred advertising-id provider through AdProviderResolver, binds its service, reads
 * the id and the limit-tracking flag over AdvertisingIdService, and unbinds again. getInfoFuture
 * hands getInfo to a shared cached thread pool, where connect blocks until the binder arrives or
 * 10 seconds pass. connect returns a ConnectionResult whose pair carries the ConnectionClient that
 * getInfo later unbinds. Every successful bind is therefore matched by one unbind, either in
 * connect's failure branches or in getInfo's finally block.
 */
package adid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;

import app.identifier.AdvertisingIdService;
import connection.ConnectionClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads the advertising id from the best installed provider (see AdProviderResolver): its service
 * is bound with the provider action, asked through AdvertisingIdService, and unbound again.
 */
public final class AdIdClient {

    /**
     * The intent action the provider's service is bound with; the explicit class name set in
     * connect decides which service receives it.
     */
    private static final String ACTION_GET_AD_ID = "androidx.ads.identifier.provider.GET_AD_ID";

    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    /**
     * Shared by all lookups, so incrementAndGet hands out distinct ids 1, 2, 3 and so on across
     * every connection made by this class.
     */
    private static final AtomicLong connectionIds = new AtomicLong();

    /**
     * A cached pool gives each concurrent lookup its own thread, so one lookup blocked in connect
     * for up to 10 seconds does not delay another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private AdIdClient() {
    }

    /**
     * True when at least one provider is installed.
     */
    public static boolean isAvailable(Context context) {
        return !AdProviderResolver.queryProviders(context.getPackageManager()).isEmpty();
    }

    /**
     * Starts the lookup on a background thread. The binding is reported on the main thread, so get()
     * must not be called there. The future fails with an AdIdException when no provider is
     * installed, its service cannot be bound or does not connect in time, or it fails to answer.
     */
    public static Future<AdIdInfo> getInfoFuture(Context context) {
        // Taken before submitting, so the pool thread binds and unbinds on the same application
        // context whichever context the caller passed.
        final Context appContext = context.getApplicationContext();
        return executor.submit(new Callable<AdIdInfo>() {
            @Override
            public AdIdInfo call() throws Exception {
                return getInfo(appContext);
            }
        });
    }

    private static AdIdInfo getInfo(Context context) throws AdIdException, InterruptedException {
        ConnectionResult connection = connect(context);
        try {
            AdvertisingIdService service = connection.getService();
            return AdIdInfo.getIdInfoBuilder()
                    .setId(service.getId())
                    .setLimitAdTrackingEnabled(service.isLimitAdTrackingEnabled())
                    .setProvider(connection.getProvider())
                    .build();
        } catch (RemoteException e) {
            throw new AdIdException("The advertising-id provider failed to answer", e);
        } finally {
            // Runs on success and on RemoteException alike, so the bind made in connect is
            // released on every path that got past connect.
            context.unbindService(connection.getPair().getConnectionClient());
        }
    }

    /**
     * Binds the best provider's service and waits for it to connect.
     */
    private static ConnectionResult connect(Context context) throws AdIdException, InterruptedException {
        PackageManager packageManager = context.getPackageManager();
        ServiceInfo provider = AdProviderResolver.findBestProvider(AdProviderResolver.queryProviders(packageManager), packageManager);
        if (provider == null) {
            // Like every exception thrown from getInfo, this reaches Future.get() callers wrapped
            // in an ExecutionException.
            throw new AdIdException("No advertising-id provider is installed");
        }
        Intent intent = new Intent(ACTION_GET_AD_ID).setClassName(provider.packageName, provider.name);
        ConnectionClient client = new ConnectionClient();
        if (!context.bindService(intent, client, Context.BIND_AUTO_CREATE)) {
            // bindService may still have registered the connection.
            context.unbindService(client);
            throw new AdIdException("Cannot bind the advertising-id provider " + provider.packageName);
        }
        // The id is taken only after a successful bind, so failed binds use up no ids.
        ConnectionResult.Pair pair = new ConnectionPair(client, connectionIds.incrementAndGet());
        // Blocks this pool thread for up to 10 seconds; a null return means the connection was not
        // reported within that time.
        IBinder binder = client.getBinder(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (binder == null) {
            context.unbindService(client);
            throw new AdIdException("The advertising-id provider did not connect in time: " + pair);
        }
        // asInterface wraps the raw binder in the AIDL proxy that getInfo queries; the package
        // name becomes the provider of the resulting AdIdInfo.
        return new ConnectionResult(pair, AdvertisingIdService.Stub.asInterface(binder), provider.packageName);
    }
}
