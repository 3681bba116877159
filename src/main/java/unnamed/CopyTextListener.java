package unnamed;

import android.view.View;

import com.belromex.qute.ui.About;

/**
 * Long press on the About text: copies the app name and version to the clipboard.
 */
public final class CopyTextListener implements View.OnLongClickListener {
    public final About activity;
    public final String text;

    public CopyTextListener(About activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        ActivityUtils.copyToClipboard(activity, text, v);
        return true;
    }
}
