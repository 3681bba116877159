package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs commands on the main thread: the list differ hands its finished diffs here, so lists and
 * update callbacks change only on the main thread.
 */
public final class DiffConfig implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
