package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.RateActivity;

/**
 * Dialog button actions. Kind 1: "Run" in a command's help dialog hands the command back to the
 * terminal. Kind 3: "OK" in the rate screen's feedback dialog sends the typed text to the support
 * address and closes the rate screen.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object owner;
    public final Object value;

    public DialogClickListener(Object owner, Object value, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                ((HelpCommands) owner).sendCommandResult((String) value);
                return;
            case 3: {
                RateActivity activity = (RateActivity) owner;
                String text = ((EditText) value).getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    Bundle params = new Bundle();
                    params.putFloat("rating", activity.ratingBar.getRating());
                    ActivityUtils.logEvent(params, "app_rate_feedback");
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@examplesoft.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_rate_feedback_subject));
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(activity.getString(R.string.app_error));
                    }
                }
                ToastUtils.show(activity.getString(R.string.app_rate_thanks));
                activity.finish();
                return;
            }
            default:
        }
    }
}
