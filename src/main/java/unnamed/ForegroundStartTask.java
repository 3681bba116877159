/*
 * Performs a foreground worker's start step. Unless the started future was cancelled, it records
 * the ForegroundInfo in the starter's shown map under the worker id and posts its notification. It
 * then completes the future with null.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ForegroundInfo;

import java.util.UUID;

/** Kind 1: shows a foreground worker's notification, then completes the started future. */
public final class ForegroundStartTask implements Runnable {
    public final ForegroundStarter updater;
    public final SettableResult started;
    public final UUID id;
    public final ForegroundInfo info;
    public final Context context;
    public final byte kind;

    public ForegroundStartTask(ForegroundStarter updater, SettableResult started, UUID id, ForegroundInfo info, Context context, byte kind) {
        this.updater = updater;
        this.started = started;
        this.id = id;
        this.info = info;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any throwable, for example one from notify, goes to setException, so whoever waits on
        // started sees the failure rather than never completing.
        try {
            if (!started.isCancelled()) {
                updater.shown.put(id, info);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.notify(info.getNotificationId(), info.getNotification());
                }
            }
            // Reached on the cancelled path too, so the future is completed whether or not a
            // notification was posted.
            started.set(null);
        } catch (Throwable e) {
            started.setException(e);
        }
    }
}
