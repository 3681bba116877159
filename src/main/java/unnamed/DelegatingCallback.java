/*
 * Lifecycle callback that forwards onResume, onViewReady and onStart to an optional delegate, and
 * does nothing while that delegate is null.
 */
package unnamed;

import android.view.View;

public final class DelegatingCallback implements ViewLifecycleCallback {
    public ViewLifecycleCallback delegate;

    @Override
    public final synchronized void onResume() {
        // Each method reads the delegate and calls it while holding this object's lock, so the
        // three forwards never run at the same time.
        ViewLifecycleCallback callback = this.delegate;
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public final synchronized void onViewReady(View view) {
        ViewLifecycleCallback callback = this.delegate;
        if (callback != null) {
            callback.onViewReady(view);
        }
    }

    @Override
    public final synchronized void onStart() {
        ViewLifecycleCallback callback = this.delegate;
        if (callback != null) {
            callback.onStart();
        }
    }
}
