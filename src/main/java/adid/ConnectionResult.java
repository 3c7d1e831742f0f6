/*
 * Immutable bundle that connect hands to getInfo: the pair keeps the ConnectionClient that
 * unbindService needs, the service is the proxy queried for the id, and provider is the package
 * name reported back.
 */
package adid;

import app.identifier.AdvertisingIdService;
import connection.ConnectionClient;

/**
 * A provider's service, bound: the connection it came through (to unbind later), the service and
 * the provider's package.
 */
final class ConnectionResult {

    /**
     * A service connection and the id it was given when bound. See ConnectionPair.
     */
    abstract static class Pair {
        abstract ConnectionClient getConnectionClient();

        /**
         * Taken from AdIdClient's counter at bind time.
         */
        abstract long getConnectionId();
    }

    private final Pair pair;

    private final AdvertisingIdService service;

    private final String provider;

    ConnectionResult(Pair pair, AdvertisingIdService service, String provider) {
        this.pair = pair;
        this.service = service;
        this.provider = provider;
    }

    Pair getPair() {
        return pair;
    }

    AdvertisingIdService getService() {
        return service;
    }

    String getProvider() {
        return provider;
    }
}
