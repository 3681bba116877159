// Stand-in for the AppMetrica SDK, which no registry serves: events are dropped.
package io.appmetrica.analytics;

import java.util.Map;

public final class AppMetrica {
    private AppMetrica() {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }
}
