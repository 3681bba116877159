package unnamed;

/** The measurement API's front; owner is the MeasurementRuntime. */
public final class MeasurementProxy {
    public final Object owner;

    public MeasurementProxy(Object owner) {
        this.owner = owner;
    }
}
