package unnamed;

import android.view.View;

import com.google.android.material.progressindicator.BaseProgressIndicator;

/**
 * Shows or hides a Material progress indicator.
 */
public final class ProgressHelper {
    /** Ids of the sessions still pending; a finished one is removed (ConfigLauncher kind 26). */
    public final java.util.Set<String> pending = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private ProgressHelper() {
    }

    public static void setVisible(BaseProgressIndicator<?> indicator, boolean visible) {
        if (visible) {
            indicator.show();
        } else {
            indicator.hide();
        }
    }

    public static void setShown(BaseProgressIndicator<?> indicator, boolean visible) {
        setVisible(indicator, visible);
    }

    /** Briefly fades the view, to confirm an action taken on it (a null view is skipped). */
    public static void highlight(View view) {
        if (view != null) {
            view.animate().cancel();
            view.setAlpha(0.4f);
            view.animate().alpha(1f).setDuration(300L).start();
        }
    }
}
