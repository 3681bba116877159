package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belromex.qute.ui.BashEditor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background work of a screen. Kind 9 owns a single worker thread (submit, shutdown, cancel; the
 * static execute runs on the shared pool, so a screen's own thread is an ExecutorService where it
 * calls execute).
 * Kind 2 applies a detected syntax to a BashEditor, unless a newer detection was started since
 * (reload no longer equals the editor's reloadCount). The statics post to the main thread.
 */
public final class TaskRunner {
    public final byte kind;
    public final ExecutorService executor;
    public final BashEditor editor;
    public final int reload;

    public TaskRunner(byte kind) {
        this.kind = kind;
        this.executor = Executors.newSingleThreadExecutor();
        this.editor = null;
        this.reload = 0;
    }

    public TaskRunner(BashEditor editor, int reload, byte kind) {
        this.kind = kind;
        this.executor = null;
        this.editor = editor;
        this.reload = reload;
    }

    public final Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public final void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public final void applyStyle(SyntaxStyle style) {
        if (reload == editor.reloadCount && ActivityUtils.isActivityAlive(editor)) {
            editor.applySyntax(style);
        }
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void runOnUi(Activity activity, Runnable task) {
        activity.runOnUiThread(task);
    }

    /** Shared pool for the static background calls (execute, run). */
    private static final ExecutorService BACKGROUND = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    /** Stops the worker thread and interrupts the task it runs. */
    public final void cancel() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** Runs the task on a background thread (as execute). */
    public static void run(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** Runs the task on the main thread after delayMs (as postDelayed). */
    public static void runDelayed(Runnable task, long delayMs) {
        postDelayed(task, delayMs);
    }

    /** Runs the task on the main thread after delayMs. */
    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** Runs the task on the activity's UI thread while the activity is alive. */
    public static void runOnUiThread(Activity activity, Runnable task) {
        if (ActivityUtils.isActivityAlive(activity)) {
            activity.runOnUiThread(task);
        }
    }
}
