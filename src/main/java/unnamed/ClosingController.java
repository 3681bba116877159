package unnamed;

import android.app.Activity;

/** Finishes its activity once a close was asked for (TaskRunnable kind 27). */
public final class ClosingController {
    public final Activity activity;
    public boolean finishPending;

    public ClosingController(Activity activity) {
        this.activity = activity;
    }
}
