/*
 * Bridges the platform OnBackAnimationCallback to a BackHandler. Started, progressed and cancelled
 * events pass on only while the dispatcher has an active callback, and each BackEvent is first
 * wrapped in a new BackProgress. onBackInvoked is forwarded without that check.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final BackDispatcher dispatcher;
    public final BackHandler callback;

    public BackCallbackAdapter(BackDispatcher dispatcher, BackHandler callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    public final void onBackCancelled() {
        if (dispatcher.activeCallback != null) {
            callback.handleBackCancelled();
        }
    }

    /**
     * With no activeCallback check here, the invoke reaches the handler even when the other three
     * events were dropped.
     */
    public final void onBackInvoked() {
        callback.handleBackInvoked();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (dispatcher.activeCallback != null) {
            BackProgress progress = new BackProgress(backEvent);
            callback.handleBackProgressed(progress);
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (dispatcher.activeCallback != null) {
            BackProgress progress = new BackProgress(backEvent);
            callback.handleBackStarted(progress);
        }
    }
}
