package unnamed;

import com.belromex.qute.ui.ScriptsActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Kind 0: the scripts list starts loading; its progress indicator shows.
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
        if (progressIndicator != null) {
            progressIndicator.show();
        }
    }
}
