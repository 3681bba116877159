package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.ScriptsActivity;

/**
 * Tasks of the scripts list. 0 enters selection mode; 1 ends the wait for a pin request and goes
 * on with the next shortcut; 2 (on a worker thread from onResume) the app's integrity check, which
 * posts 3 (the damaged-app dialog) when it fails.
 */
public final class ScriptsTask implements Runnable {
    public final ScriptsActivity activity;
    public final byte kind;

    public ScriptsTask(ScriptsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.startEditMode();
                return;
            case 1:
                this.activity.awaitingPinResult = false;
                this.activity.createShortcuts();
                return;
            case 2:
                if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
                    TaskRunner.runOnUi(this.activity, new ScriptsTask(this.activity, (byte) 3));
                    return;
                }
                AutodafeBridge.debug();
                return;
            default:
                ActivityUtils.showCorruptedDialog(this.activity);
                return;
        }
    }
}
