package unnamed;

import android.app.Activity;

/** Posts work to an activity's UI thread. */
public final class UiThreads {
    private UiThreads() {
    }

    public static void post(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
