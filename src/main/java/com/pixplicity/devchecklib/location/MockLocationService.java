/*
 * Bound service that gets the system LocationManager when created and, when stopped or destroyed,
 * removes the GPS test provider and clears its stored coordinates. Clients bind to receive a
 * LocationBinder. onCreate must run before stopMockLocation, because that method uses the manager
 * assigned there.
 */
package com.pixplicity.devchecklib.location;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;

public class MockLocationService extends Service {

    private IBinder binder = new LocationBinder();

    private LocationManager locationManager;

    private double[] locations;

    public MockLocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMockLocation();
    }

    public void stopMockLocation() {
        // removeTestProvider throws IllegalArgumentException when no GPS test provider is
        // registered. That exception is swallowed, and locations then keeps its old value.
        try {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            locations = null;
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }

    public class LocationBinder extends Binder {
    }
}
