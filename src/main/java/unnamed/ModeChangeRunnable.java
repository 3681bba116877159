/*
 * Delivers the callbacks for one change of mode and of the active flag on a VideoState, all while
 * holding owner.lock. It compares the previous and new values and fires onStart once on the first
 * switch to mode 1, event 2 on reaching mode 1, onPause on mode 2, and onEnd plus the controller's
 * notifyEnded on mode 3. When the active flag changes, event 5 is sent with active written as 1 or
 * 0. A RemoteException from any call is logged and skips the callbacks after it.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class ModeChangeRunnable implements Runnable {

    public final VideoState owner;
    public final int previousMode;
    public final int mode;
    public final boolean previousActive;
    public final boolean active;

    public ModeChangeRunnable(
            VideoState owner,
            int previousMode,
            int mode,
            boolean previousActive,
            boolean active)
    {
        this.owner = owner;
        this.previousMode = previousMode;
        this.mode = mode;
        this.previousActive = previousActive;
        this.active = active;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            boolean wasStarted = this.owner.started;

            // the first switch to mode 1 also counts as a start
            boolean shouldUpdateFrame = !wasStarted && this.mode == 1;

            // Mode events fire only when the mode actually changes, so reporting the same mode
            // twice fires none of them.
            boolean firstReadyChanged = (this.previousMode != this.mode);
            boolean firstReadyEvent = firstReadyChanged && this.mode == 1;
            boolean playbackStartedEvent = firstReadyChanged && this.mode == 2;
            boolean playbackCompletedEvent = firstReadyChanged && this.mode == 3;

            // started is set under the lock, so later runs never call onStart again.
            this.owner.started = wasStarted || shouldUpdateFrame;

            // One try covers every callback, so a failing remote call stops the ones that follow
            // in this run.
            try {
                if (shouldUpdateFrame) {
                    VideoCallbacks listener = this.owner.callbacks;
                    if (listener != null) {
                        listener.onStart();
                    }
                }
                if (firstReadyEvent) {
                    RemoteProxy listener = this.owner.callbacks;
                    if (listener != null) {
                        listener.send(listener.obtainData(), 2);
                    }
                }
                if (playbackStartedEvent) {
                    VideoCallbacks listener = this.owner.callbacks;
                    if (listener != null) {
                        listener.onPause();
                    }
                }
                if (playbackCompletedEvent) {
                    VideoCallbacks listener = this.owner.callbacks;
                    if (listener != null) {
                        listener.onEnd();
                    }
                    // notifyEnded runs even when no callbacks are set.
                    this.owner.controller.notifyEnded();
                }
                if (this.previousActive != this.active) {
                    RemoteProxy listener = this.owner.callbacks;
                    if (listener != null) {
                        Parcel data = listener.obtainData();
                        ClassLoader loader = ParcelUtils.classLoader;
                        // The active flag travels as an int, 1 for true and 0 for false.
                        data.writeInt(this.active ? 1 : 0);
                        listener.send(data, 5);
                    }
                }
            } catch (RemoteException e) {
                AdLog.error("#007 Could not call remote method.", e);
            }
        }
    }

}
