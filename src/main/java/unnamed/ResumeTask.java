package unnamed;

import android.app.Activity;

import com.belromex.autodafe.AutodafeBridge;

/**
 * The integrity check an onboarding screen runs when it resumes (the BoardActivity role of
 * TaskDispatcher kind 11, the same as TaskRunnable kinds 0 and 8 for the permissions and social
 * proof screens): when either check reports, the corrupted-app dialog is shown on the UI thread;
 * otherwise the debug bridge runs.
 */
public final class ResumeTask implements Runnable {
    public final byte kind;
    public final Activity activity;

    public ResumeTask(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
            TaskRunner.runOnUi(activity, () -> ActivityUtils.showCorruptedDialog(activity));
            return;
        }
        AutodafeBridge.debug();
    }
}
