/*
 * Abstract value type for an advertising-ID result: the ID, the limit-ad-tracking flag and the
 * provider, assembled through the Builder returned by getIdInfoBuilder.
 */
package adid;

public abstract class AdIdInfo {
    static Builder getIdInfoBuilder() {
        return new AdIdInfoImpl.BuilderImpl();
    }

    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    AdIdInfo() {
    }

    public abstract String getId();

    public abstract boolean isLimitAdTrackingEnabled();

    public abstract String getProvider();

    abstract static class Builder {
        abstract Builder setId(String id);

        abstract Builder setLimitAdTrackingEnabled(boolean limitAdTrackingEnabled);

        abstract Builder setProvider(String provider);

        abstract AdIdInfo build();
    }
}
