package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.MainActivity;

/**
 * MainActivity.onResume. Kind 0 (posted to the tab list): redraws the tab rows after the list's
 * layout. Kind 1 (background): the app's integrity checks; if either reports, the corrupted-app
 * dialog is shown (TaskDispatcher kind 27).
 */
public final class PostLayoutTask implements Runnable {
    public final MainActivity activity;
    public final byte kind;

    public PostLayoutTask(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            if (activity.tabAdapter != null) {
                activity.tabAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
            TaskRunner.runOnUiThread(activity, new TaskDispatcher(this, (byte) 27));
            return;
        }
        AutodafeBridge.debug();
    }
}
