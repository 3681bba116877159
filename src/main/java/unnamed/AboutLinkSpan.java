/*
 * A clickable span in the About text: its kind byte picks what a tap does, either opening the
 * license page, showing the consent privacy options form, or starting a support mail with the app
 * name as subject.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belromex.qute.R;
import com.belromex.qute.ui.About;
import com.google.android.ump.UserMessagingPlatform;

/**
 * A link in the About text. Kind 0 opens the license page, kind 1 the consent privacy options,
 * kind 2 writes a mail to the support address.
 */
public final class AboutLinkSpan extends ClickableSpan {
    /**
     * Any value other than 0 or 1 falls through to the mail case.
     */
    public final byte kind;
    public final About activity;

    public AboutLinkSpan(About activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        switch (kind) {
            case 0:
                ActivityUtils.openUrl(activity, "https://examplesoft.example/license");
                return;
            case 1:
                // A non-null error from the form is shown as a toast; null means nothing failed.
                UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> {
                    if (error != null) {
                        ToastUtils.show(error.getMessage());
                    }
                });
                return;
            default:
                // startActivity throws when no app handles mailto, so this becomes an error toast
                // instead of a crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@examplesoft.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(activity.getString(R.string.app_error));
                }
        }
    }
}
