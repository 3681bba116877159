package unnamed;

/**
 * The ramp of an edge auto-scroll (core's AutoScrollHelper keeps it private): it ramps up from
 * startTime over rampUpDuration to 0.5, and after stopTime (-1 while no stop was asked) from
 * 1 - stopValue up to 1 over rampDownDuration. velocity is the target speed in pixels per ms,
 * its sign the direction (negative scrolls up).
 */
public final class ScrollState {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long lastTime;
    public float stopValue;
    public int rampUpDuration;
    public int rampDownDuration;
    public float velocity;

    /** The ramp's value at currentTime, from 0 to 1. */
    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0.0f;
        }
        if (stopTime < 0L || currentTime < stopTime) {
            return 0.5f * constrain((currentTime - startTime) / (float) rampUpDuration);
        }
        return (1.0f - stopValue) + stopValue * constrain((currentTime - stopTime) / (float) rampDownDuration);
    }

    private static float constrain(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}
