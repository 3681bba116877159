package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.Executor;

/** Callbacks shared by font fetches, and the dispatch helpers of queued dispatchers. */
public abstract class SharedCallbacks {
    /** A fetched font is ready. */
    public abstract void onTypefaceReady(Typeface typeface);

    /** A dispatcher needs a hand-off unless it is a direct (calling-thread) one. */
    public static boolean isDispatchNeeded(Executor dispatcher, Object context) {
        return dispatcher != null;
    }

    /** Hands the block to the dispatcher. */
    public static void dispatch(Executor dispatcher, Object context, Runnable block) {
        dispatcher.execute(block);
    }
}
