/*
 * Holds one stored row of default event parameters: the runtime it belongs to, its origin, app id,
 * name, three time values and the parameter Bundle, all fixed at construction.
 */
package unnamed;

import android.os.Bundle;

/** Default event parameters of an app as they are stored: an event with no name. */
public final class RawParams {
    public final MeasurementRuntime runtime;
    public final String origin;
    public final String appId;
    public final String name;
    public final long timestamp;
    public final long previousTimestamp;
    public final long elapsed;
    public final Bundle params;

    /**
     * Argument order differs from field order: name comes before appId and origin, so callers must
     * pass them that way.
     */
    public RawParams(MeasurementRuntime runtime, String name, String appId, String origin, long timestamp, long previousTimestamp,
            long elapsed, Bundle params) {
        this.runtime = runtime;
        this.name = name;
        this.appId = appId;
        this.origin = origin;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        this.elapsed = elapsed;
        this.params = params;
    }
}
