package unnamed;

import com.belromex.qute.ui.ScriptsActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Kind 1: the scripts list finished loading; the progress indicator hides and the empty state
 * and menu follow the new list.
 */
public final class ListRunnable implements Runnable {
    public final TabSelectListener listener;
    public final byte kind;

    public ListRunnable(TabSelectListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ScriptsActivity activity = (ScriptsActivity) this.listener.activity;
        CircularProgressIndicator progressIndicator = activity.progressIndicator;
        if (progressIndicator != null) {
            progressIndicator.hide();
        }
        activity.updateEmptyState();
        activity.updateMenuItems();
    }
}
