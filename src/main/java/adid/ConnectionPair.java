/*
 * Immutable ConnectionResult.Pair holding a ConnectionClient and a numeric connection id, with
 * value-based equality, hashing and string form.
 */
package adid;

import connection.ConnectionClient;

final class ConnectionPair extends ConnectionResult.Pair {
    private final ConnectionClient connectionClient;

    private final long connectionId;

    /**
     * Rejecting a null client lets equals and hashCode dereference it without checks.
     */
    ConnectionPair(ConnectionClient connectionClient, long id) {
        if (connectionClient == null)
            throw new NullPointerException("Null connectionClient");
        this.connectionClient = connectionClient;
        this.connectionId = id;
    }

    @Override
    ConnectionClient getConnectionClient() {
        return this.connectionClient;
    }

    @Override
    long getConnectionId() {
        return this.connectionId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        // Accepts any ConnectionResult.Pair implementation, comparing the client with equals and
        // the id by value.
        if (o instanceof ConnectionResult.Pair) {
            ConnectionResult.Pair that = (ConnectionResult.Pair) o;
            return (this.connectionClient.equals(that
                    .getConnectionClient()) && this.connectionId == that
                    .getConnectionId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 1000003; the long id is folded to an int by XORing
        // its high and low 32 bits.
        int h = 1;
        h *= 1000003;
        h ^= this.connectionClient.hashCode();
        h *= 1000003;
        long l = this.connectionId;
        h ^= (int)(l ^ l >>> 32L);
        return h;
    }

    @Override
    public String toString() {
        return "ConnectionPair{connectionClient=" + String.valueOf(this.connectionClient) + ", connectionId=" + this.connectionId + "}";
    }
}
