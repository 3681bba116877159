package unnamed;

import android.app.Activity;

/**
 * Kind 0, the fallback of ActivityUtils.shareText when the text is too long for a share intent or
 * the chooser could not start: the text goes to the clipboard instead (copyToClipboard refuses
 * texts that are too large even for that, with its own message); if that fails too, errorText is
 * shown.
 */
public final class ShareTextTask implements Runnable {
    public final Activity activity;
    public final String errorText;
    public final String text;
    public final String subject;
    public final String chooser;
    public final byte kind;

    public ShareTextTask(Activity activity, String errorText, String text, String subject, String chooser, byte kind) {
        this.activity = activity;
        this.errorText = errorText;
        this.text = text;
        this.subject = subject;
        this.chooser = chooser;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Runs first on a background thread (TaskRunner.execute), then again on the UI thread.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            TaskRunner.runOnUiThread(activity, this);
            return;
        }
        try {
            ActivityUtils.copyToClipboard(activity, text, null);
        } catch (Exception e) {
            ToastUtils.show(errorText);
        }
    }
}
