package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpActivity;

/**
 * Header click of a help section: shows or hides the body at the same index and updates the
 * header's accessibility state description to match.
 */
public final class ExpandToggleListener implements View.OnClickListener {
    public final byte kind;
    public final HelpActivity activity;
    public final TextView header;
    public final TextView body;

    public ExpandToggleListener(HelpActivity activity, TextView header, TextView body, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.header = header;
        this.body = body;
    }

    @Override
    public final void onClick(View v) {
        boolean expand = body.getVisibility() != View.VISIBLE;
        body.setVisibility(expand ? View.VISIBLE : View.GONE);
        ViewCompat.setStateDescription(header, activity.getString(expand ? R.string.app_expanded : R.string.app_collapsed));
    }
}
