package unnamed;

import android.os.Bundle;

/**
 * Sends an analytics event.
 */
public interface AnalyticsLogger {
    void logEvent(Bundle bundle);
}
