package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a view's removal transition in its container once its exit animation is done, then tells
 * the callback (TaskDispatcher kind 15).
 */
public final class ViewRemovalTask {
    public final ViewGroup container;
    public final View view;
    public final Callback callback;

    public ViewRemovalTask(ViewGroup container, View view, Callback callback) {
        this.container = container;
        this.view = view;
        this.callback = callback;
    }

    /** Told once the view has left its container. */
    public interface Callback {
        void onComplete();
    }
}
