package unnamed;

import com.belromex.qute.ui.ScriptsActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * The scripts list's load, on the UI thread. Kind 0: loading starts; the progress indicator
 * shows. Kind 1: loading finished; the indicator hides and the empty state and menu follow the
 * new list.
 */
public final class ScriptsUiTask implements Runnable {
    public final TabSelectListener listener;
    public final byte kind;

    public ScriptsUiTask(TabSelectListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ScriptsActivity activity = (ScriptsActivity) this.listener.activity;
        CircularProgressIndicator progressIndicator = activity.progressIndicator;
        if (this.kind == 0) {
            if (progressIndicator != null) {
                progressIndicator.show();
            }
            return;
        }
        if (progressIndicator != null) {
            progressIndicator.hide();
        }
        activity.updateEmptyState();
        activity.updateMenuItems();
    }
}
