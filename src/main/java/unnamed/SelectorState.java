package unnamed;

import android.os.Handler;

/** The route selector's state: its options, the feature's availability and the playback it tells. */
public final class SelectorState {
    public final Options options = new Options();
    public Availability availability;
    public Playback playback;

    /** Whether route changes are followed. */
    public static final class Options {
        public boolean enabled;
    }

    /** The player whose handler gets message 10 when routes change. */
    public static final class Playback {
        public final Handler handler;

        public Playback(Handler handler) {
            this.handler = handler;
        }
    }
}
