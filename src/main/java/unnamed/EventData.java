package unnamed;

import android.os.Bundle;

/** One event for a receiver: its name and parameters. */
public final class EventData {
    public final String name;
    public final Bundle bundle;

    public EventData(String name, Bundle bundle) {
        this.name = name;
        this.bundle = bundle;
    }
}
