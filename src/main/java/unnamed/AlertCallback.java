package unnamed;

import com.belromex.qute.R;
import com.belromex.qute.ui.ScriptsActivity;

/**
 * Kind 1: on the UI thread after a script was duplicated (ConfigLauncher kind 14): a toast with
 * the outcome, and the list is loaded again.
 */
public final class AlertCallback implements Runnable {
    public final ConfigLauncher task;
    public final boolean success;
    public final byte kind;

    public AlertCallback(ConfigLauncher task, boolean success, byte kind) {
        this.task = task;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ScriptsActivity activity = (ScriptsActivity) this.task.source;
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        ToastUtils.show(activity.getString(this.success ? R.string.app_ok : R.string.app_error));
        if (this.success) {
            activity.refreshList();
        }
    }
}
