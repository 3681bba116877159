package unnamed;

/** Holds the measurement service side; impl is the MeasurementImpl. */
public final class MeasurementServiceHolder {
    public final Object impl;

    public MeasurementServiceHolder(Object impl) {
        this.impl = impl;
    }
}
