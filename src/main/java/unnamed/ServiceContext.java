package unnamed;

/** The service side of a client call: the MeasurementImpl that answers it. */
public final class ServiceContext {
    public final MeasurementImpl impl;

    public ServiceContext(MeasurementImpl impl) {
        this.impl = impl;
    }
}
