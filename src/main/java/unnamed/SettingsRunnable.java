package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.R;
import com.belromex.qute.ui.SettingsActivity;

import java.io.File;

/**
 * Kind 0 checks the working folder field: a non-empty value must be an existing folder (empty
 * means the default storage folder). Kind 1 runs the integrity check when settings resume (a
 * failed check shows the corrupted-app dialog).
 */
public final class SettingsRunnable implements Runnable {
    public final byte kind;
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            if (!ActivityUtils.isActivityAlive(activity)) {
                return;
            }
            String dir = activity.dirInput.getText().toString().trim();
            if (!dir.isEmpty() && !new File(dir).isDirectory()) {
                ActivityUtils.setFieldError(activity.dirInput, activity.getString(R.string.app_inv_dir));
            }
            return;
        }
        if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
            TaskRunner.runOnUi(activity, () -> ActivityUtils.showCorruptedDialog(activity));
            return;
        }
        AutodafeBridge.debug();
    }
}
