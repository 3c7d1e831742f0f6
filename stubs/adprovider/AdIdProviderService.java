/*
 * Stand-in for an advertising-id provider (an ad service app; none is rebuilt here): a plain Service
 * whose binder answers the AdvertisingIdService calls, getId (code 1) and isLimitAdTrackingEnabled
 * (code 2): an id made once, as a provider makes one per device, or the id and flag set through
 * setAdId.
 *
 * It is not declared in the manifest: tests and the start register it with Robolectric, as the
 * installed provider package PACKAGE_NAME, so that AdProviderResolver finds it and bindService
 * reaches it:
 *   ComponentName provider = new ComponentName(AdIdProviderService.PACKAGE_NAME, AdIdProviderService.class.getName());
 *   - ShadowPackageManager: install the package PACKAGE_NAME as a system app (ApplicationInfo.flags
 *     with FLAG_SYSTEM, since the query asks for system packages only) and give the service an intent
 *     filter with action ACTION (addServiceIfNotPresent + addIntentFilterForService);
 *   - shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
 *         new Intent(ACTION).setComponent(provider), provider,
 *         Robolectric.setupService(AdIdProviderService.class).onBind(null));
 *     (the client binds exactly that intent: the action with the provider's component).
 */
package adprovider;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdIdProviderService extends Service {

    /**
     * The package the provider is installed as.
     */
    public static final String PACKAGE_NAME = "org.example.adprovider";

    /**
     * The action providers' services are found and bound with.
     */
    public static final String ACTION = "androidx.ads.identifier.provider.GET_AD_ID";

    private static final String DESCRIPTOR = "androidx.ads.identifier.provider.IAdvertisingIdService";

    private static volatile String adId = UUID.randomUUID().toString();

    private static volatile boolean limitAdTracking;

    /**
     * The answers of every binder of this service from now on.
     */
    public static void setAdId(String id, boolean limitAdTrackingEnabled) {
        adId = id;
        limitAdTracking = limitAdTrackingEnabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AdIdBinder();
    }

    /**
     * Service side of AdvertisingIdService. It attaches no local interface, so even in-process
     * callers go through the client's Proxy and these transactions.
     */
    private static final class AdIdBinder extends Binder {

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeString(adId);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(limitAdTracking ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
