package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.RateActivity;

/**
 * Kind 0 runs the integrity check when the rate screen resumes (a failed check shows the
 * corrupted-app dialog on the UI thread). Kind 1 closes the screen after the store was opened.
 */
public final class RateRunnable implements Runnable {
    public final byte kind;
    public final RateActivity activity;

    public RateRunnable(RateActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
                    TaskRunner.runOnUi(activity, new RateRunnable(activity, (byte) 2));
                    return;
                }
                AutodafeBridge.debug();
                return;
            case 1:
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity.finish();
                }
                return;
            default:
                ActivityUtils.showCorruptedDialog(activity);
        }
    }
}
