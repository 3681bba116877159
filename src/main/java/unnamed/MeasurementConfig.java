package unnamed;

/** Answers whether a boolean flag is on for an app. */
public final class MeasurementConfig {
    public boolean isEnabled(String appId, Flags.Flag flag) {
        return Boolean.TRUE.equals(flag.get(appId));
    }
}
