/*
 * Runs background work on a fixed-size thread pool and offers static helpers for moving work onto
 * the Android main thread. After stop or shutdown, execute rebuilds the pool with the size held in
 * processors. running reports whether the current pool is live.
 */
package com.belromex.dirdialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Tasker {
    public static final int DEFAULT_POOL_SIZE = 32;

    public ExecutorService executor;
    /**
     * Holds the size used for the first pool and for every pool that execute rebuilds; the no-arg
     * constructor sets it to the processor count.
     */
    public final int processors;
    public boolean running;

    /**
     * Create default executor pool
     */
    public final synchronized void createPool(int poolSize) {
        executor = Executors.newFixedThreadPool(poolSize);
        running = true;
    }

    public Tasker() {
        processors = Runtime.getRuntime().availableProcessors();
        createPool(processors);
    }

    public Tasker(int poolSize) {
        processors = poolSize;
        createPool(poolSize);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
            try {
                // Blocks until every queued task finishes; an interrupt ends the wait early and the
                // thread's interrupt status is restored.
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
                // Returning early skips the reset of running, so an interrupted shutdown leaves
                // isRunning true.
                return;
            }
        }
        running = false;
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones; clearing executor makes
            // the next execute build a fresh pool.
            executor.shutdownNow();
            executor = null;
        }
        running = false;
    }

    public synchronized void execute(Runnable runnable) {
        // This rebuild lets execute keep accepting work after either stop or shutdown.
        if (executor == null || executor.isShutdown()) createPool(processors);
        try {
            executor.execute(runnable);
        } catch (Exception ignored) {
        }
    }

    public static Thread startThread(Runnable runnable) {
        Thread t = new Thread(runnable);
        t.start();
        return t;
    }

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        // When the activity is null, finishing or destroyed, the runnable is dropped rather than
        // posted.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            activity.runOnUiThread(runnable);
    }

    /**
     * The returned Handler lets the caller cancel the pending runnable with removeCallbacks.
     */
    public static Handler postDelayed(Runnable runnable, long delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
        return handler;
    }

    public static void postToMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public interface TaskerCallback<T> {
        void onTaskStart();

        void onTaskUpdate(T obj);

        void onTaskFinish(T result);

        void onTaskError(T result);
    }
}
