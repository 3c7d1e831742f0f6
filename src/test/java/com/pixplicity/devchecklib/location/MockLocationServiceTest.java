/*
 * Checks that MockLocationService is declared in the manifest, binds with its LocationBinder, and
 * removes the GPS test provider when destroyed while leaving other test providers alone. A shadow
 * of LocationManager records added test providers in a static set and rejects removing an unknown
 * one. That lets the test see exactly which providers the service removed.
 */
package com.pixplicity.devchecklib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;

import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockLocationServiceTest.ShadowTestProviders.class)
public class MockLocationServiceTest {

    /**
     * The host's location service keeps no test providers: this keeps them as the system does,
     * which refuses to remove one that does not exist.
     */
    @Implements(LocationManager.class)
    public static class ShadowTestProviders extends ShadowLocationManager {
        /**
         * Static, so it must be cleared before each test, which setUp does; otherwise providers
         * from one test would carry into the next.
         */
        static final Set<String> testProviders = new HashSet<>();

        // Qualified: the inherited ShadowLocationManager.ProviderProperties hides the import.
        @Implementation
        protected void addTestProvider(String provider,
                android.location.provider.ProviderProperties properties) {
            // A set, so adding the same provider twice keeps one entry.
            testProviders.add(provider);
        }

        @Implementation
        protected void removeTestProvider(String provider) {
            // remove reports false when the name is absent, and that case becomes the exception.
            if (!testProviders.remove(provider)) {
                throw new IllegalArgumentException("provider doesn't exist: " + provider);
            }
        }
    }

    @Before
    public void setUp() {
        TestHost.reset();
        ShadowTestProviders.testProviders.clear();
    }

    @Test
    public void declaredBindsAndRemovesTheGpsTestProviderWhenDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, which fails the test; the returned info is not used.
        app.getPackageManager().getServiceInfo(new ComponentName(app, MockLocationService.class), 0);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are added first, so the final set can show that the service removed only
        // GPS.
        locationManager.addTestProvider(LocationManager.GPS_PROVIDER, new ProviderProperties.Builder().build());
        locationManager.addTestProvider(LocationManager.NETWORK_PROVIDER, new ProviderProperties.Builder().build());
        ServiceController<MockLocationService> controller =
                Robolectric.buildService(MockLocationService.class).create();
        MockLocationService service = controller.get();
        assertTrue(service.onBind(new Intent(app, MockLocationService.class))
                instanceof MockLocationService.LocationBinder);
        controller.destroy();
        // NETWORK_PROVIDER remains because the service removed only GPS when it was destroyed.
        assertEquals(Set.of(LocationManager.NETWORK_PROVIDER), ShadowTestProviders.testProviders);
        // Nothing left to remove: stopping again does not throw.
        service.stopMockLocation();
    }
}
