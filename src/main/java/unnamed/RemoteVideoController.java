/*
 * Video controller stub that handles only a few calls. Volume and duration come from an optional
 * MediaStatus and are 0.0 when it is absent. The callbacks object is read from or written to the
 * delegate host under a lock. All other playback and state operations throw RemoteException
 * unchecked, through sneakyThrow. The delegate and the fallback may each be null.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteVideoController extends VideoControllerStub {
    public final VideoControllerHost delegate;
    public final MediaStatus fallback;
    /**
     * Serializes getVideoController and setVideoController, so a read never overlaps a replacement
     * of the host's callbacks.
     */
    public final Object lock = new Object();

    public RemoteVideoController(VideoControllerHost delegate, MediaStatus fallback) {
        this.delegate = delegate;
        this.fallback = fallback;
    }

    @Override
    public final void stop() {
        // The leading throw lets the method compile without a return value; sneakyThrow throws
        // itself, so the outer throw is never reached.
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final boolean isMuted() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final float getVolume() {
        MediaStatus status = this.fallback;
        if (status != null) {
            return status.currentVolume();
        }
        // With no status, 0.0 is returned, the same default that getDuration uses.
        return 0.0f;
    }

    @Override
    public final float getDuration() {
        MediaStatus status = this.fallback;
        if (status != null) {
            return status.currentDuration();
        }
        return 0.0f;
    }

    @Override
    public final int getPosition() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final void pause() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final boolean isBuffering() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final VideoControllerCallbacks getVideoController() {
        synchronized (this.lock) {
            VideoControllerHost host = this.delegate;
            // Without a delegate there are no callbacks to report, so null is returned.
            if (host == null) {
                return null;
            }
            return host.getCallbacks();
        }
    }

    @Override
    public final void setMuted(boolean z) {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final void release() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final float getRate() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final boolean isPlaying() {
        throw sneakyThrow(new RemoteException());
    }

    @Override
    public final void setVideoController(VideoControllerCallbacks callbacks) {
        synchronized (this.lock) {
            VideoControllerHost host = this.delegate;
            // With no delegate, the new callbacks are dropped without error.
            if (host != null) {
                host.setCallbacks(callbacks);
            }
        }
    }

    // Throws a checked exception without declaring it in the signature
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked RemoteException propagates as is, and
        // callers need not declare it.
        throw (T) thrown;
    }
}
