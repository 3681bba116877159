// Stand-in for the AppMetrica SDK, which no registry serves: events are dropped.
package io.appmetrica.analytics;

import android.content.Context;

import java.util.Map;

public final class AppMetrica {
    private AppMetrica() {
    }

    /** Nothing is sent from here, so activation only keeps nothing. */
    public static void activate(Context context, AppMetricaConfig config) {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }
}
