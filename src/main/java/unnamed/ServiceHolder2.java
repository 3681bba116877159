package unnamed;

/** Holds the measurement service side; impl is the MeasurementImpl. */
public final class ServiceHolder2 {
    public final Object impl;

    public ServiceHolder2(Object impl) {
        this.impl = impl;
    }
}
