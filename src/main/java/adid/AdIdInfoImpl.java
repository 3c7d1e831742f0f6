/*
 * Immutable holder for one lookup's result, made only by its nested builder, which AdIdClient
 * fills with the id, the tracking flag and the provider's package.
 */
package adid;

/**
 * Advertising-id answer of one provider. Made through AdIdInfo.getIdInfoBuilder().
 */
final class AdIdInfoImpl extends AdIdInfo {

    private final String id;

    private final boolean limitAdTrackingEnabled;

    private final String provider;

    /**
     * Private, so instances come only through BuilderImpl.build.
     */
    private AdIdInfoImpl(String id, boolean limitAdTrackingEnabled, String provider) {
        this.id = id;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.provider = provider;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return "AdIdInfo{id=" + id + ", limitAdTrackingEnabled=" + limitAdTrackingEnabled + ", provider=" + provider + "}";
    }

    /**
     * Mutable and unchecked: a setter left uncalled leaves null or false in the built object, and
     * build can be called repeatedly, each time producing a new instance from the current values.
     */
    static final class BuilderImpl extends AdIdInfo.Builder {

        private String id;

        private boolean limitAdTrackingEnabled;

        private String provider;

        @Override
        AdIdInfo.Builder setId(String id) {
            this.id = id;
            return this;
        }

        @Override
        AdIdInfo.Builder setLimitAdTrackingEnabled(boolean limitAdTrackingEnabled) {
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
            return this;
        }

        @Override
        AdIdInfo.Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        @Override
        AdIdInfo build() {
            return new AdIdInfoImpl(id, limitAdTrackingEnabled, provider);
        }
    }
}
