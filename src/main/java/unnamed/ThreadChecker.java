package unnamed;

import android.os.Looper;

/**
 * Tells which kind of thread the caller is on.
 */
public final class ThreadChecker {
    /** Not the main thread. */
    public boolean isBackgroundThread() {
        return Looper.getMainLooper() != Looper.myLooper();
    }

    /** A background thread whose name marks it as one that may block. */
    public boolean isBlockingThread() {
        return isBackgroundThread() && Thread.currentThread().getName().contains("Firebase Blocking Thread #");
    }
}
