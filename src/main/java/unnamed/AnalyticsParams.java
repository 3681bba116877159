package unnamed;

import android.os.Bundle;

/**
 * Parameters of analytics events.
 */
public final class AnalyticsParams {
    private AnalyticsParams() {
    }

    /** The screen an event comes from, under "screen". */
    public static Bundle forScreen(String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        return bundle;
    }
}
