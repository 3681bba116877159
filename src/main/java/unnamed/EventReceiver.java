package unnamed;

import android.os.Bundle;

/**
 * Hears analytics events.
 */
public interface EventReceiver {
    void onEvent(Bundle bundle, String name);
}
