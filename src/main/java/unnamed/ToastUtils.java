package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

/**
 * Short messages for the user. A message is shown as a Snackbar on the resumed activity
 * (BaseActivity registers itself in currentActivity); with no activity resumed it is kept in
 * message, shown by the next activity that resumes, or as a plain Toast by showPendingTask
 * (BackgroundTask kind 21) if none resumes first.
 */
public final class ToastUtils {

    /** The resumed BaseActivity, set in onResume and cleared in onPause. */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /** The message waiting for an activity; BaseActivity.onResume and BackgroundTask 21 take it. */
    public static volatile String message;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows the pending message as a Toast and clears it. */
    public static final Runnable showPendingTask = new BackgroundTask((byte) 21);

    /** Delay before a pending message falls back to a Toast. */
    private static final long PENDING_DELAY_MS = 1000L;

    private ToastUtils() {
    }

    /**
     * A Snackbar on the activity's content. Duration 0 is Snackbar.LENGTH_LONG; a positive value
     * is a time in milliseconds.
     */
    public static Snackbar make(Activity activity, CharSequence text, int duration) {
        final View content = activity.findViewById(android.R.id.content);
        final Snackbar snackbar = Snackbar.make(content, text, duration);
        // Long texts get more lines than the default two.
        final android.widget.TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(8);
        }
        return snackbar;
    }

    /** Shows text to the user; may be called from any thread. */
    public static void show(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = currentActivity.get();
                if (ActivityUtils.isActivityAlive(activity)) {
                    // Messages longer than 80 characters stay 5000 ms, as in BaseActivity.onResume.
                    make(activity, text, (text != null && text.length() > 80) ? 5000 : 0).show();
                    return;
                }
                message = text;
                handler.removeCallbacks(showPendingTask);
                handler.postDelayed(showPendingTask, PENDING_DELAY_MS);
            }
        });
    }
}
