package unnamed;

/**
 * Turns stream timestamps into output timestamps. Long.MIN_VALUE + 1 means unset.
 */
public final class TimeAdjuster {
    public long firstSampleTimeUs;
    public long offsetUs = -9223372036854775807L;
    public long lastUnadjustedTimeUs = -9223372036854775807L;

    public TimeAdjuster(long firstSampleTimeUs) {
        this.firstSampleTimeUs = firstSampleTimeUs;
    }

    public synchronized long getFirstSampleTimeUs() {
        // Long.MAX_VALUE and 0x7FFFFFFFFFFFFFFE mark "no first sample" and "any first sample".
        return firstSampleTimeUs == Long.MAX_VALUE || firstSampleTimeUs == 9223372036854775806L
                ? -9223372036854775807L : firstSampleTimeUs;
    }
}
