package unnamed;

import android.util.Log;

/** Shows a hint that did not fit its field; with no tooltip host it goes to the log. */
public final class Hints {
    private Hints() {
    }

    public static void show(String text) {
        Log.i("Hints", text);
    }
}
