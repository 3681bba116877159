package unnamed;

/** One CPU sample: the CPU's timestamp and frequency, and when it was taken. */
public final class Sample {
    public final long cpuTimestamp;
    public final long cpuFrequencyHz;
    public final long recordedAt;

    public Sample(long cpuTimestamp, long cpuFrequencyHz, long recordedAt) {
        this.cpuTimestamp = cpuTimestamp;
        this.cpuFrequencyHz = cpuFrequencyHz;
        this.recordedAt = recordedAt;
    }
}
