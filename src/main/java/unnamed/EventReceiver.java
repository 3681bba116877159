package unnamed;

import android.os.Bundle;

/**
 * Hears analytics events.
 */
public interface EventReceiver {
    void onEvent(Bundle bundle, String name);

    /** Receives an event posted as EventData. */
    default void receive(EventData data) {
        onEvent(data.bundle, data.name);
    }
}
