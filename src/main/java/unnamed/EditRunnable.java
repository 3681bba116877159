package unnamed;

import android.widget.EditText;

import com.belromex.qute.R;
import com.belromex.qute.ui.SettingsActivity;

import java.io.File;

/**
 * Checks of a settings field, marking a wrong value on the field. Kind 0: the shell path must
 * name an executable file (empty means the default shell). Kind 1: each environment entry must be
 * NAME=value, entries split as the terminal splits them. Kind 2: the output delay must be a
 * number from 10 to 5000 (empty shows no error).
 */
public final class EditRunnable implements Runnable {
    public final byte kind;
    public final SettingsActivity activity;
    public final EditText field;

    public EditRunnable(SettingsActivity activity, EditText field, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.field = field;
    }

    @Override
    public final void run() {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        String text = field.getText().toString().trim();
        switch (kind) {
            case 0: {
                File shell = new File(text);
                if (!text.isEmpty() && !(shell.isFile() && shell.canExecute())) {
                    ActivityUtils.setFieldError(field, activity.getString(R.string.app_inv_sh));
                }
                return;
            }
            case 1:
                for (String pair : text.split(",|;|\n|\\s+|\\t")) {
                    if (!pair.isEmpty() && pair.indexOf('=') < 1) {
                        ActivityUtils.setFieldError(field, activity.getString(R.string.app_inv_env));
                        return;
                    }
                }
                return;
            default: {
                if (!text.isEmpty()) {
                    // Input that is not a number keeps -1, fails the range check and shows the
                    // same error. Both bounds are inclusive.
                    int value = -1;
                    try {
                        value = Integer.parseInt(text);
                    } catch (NumberFormatException ignored) {
                    }
                    if (value < 10 || value > 5000) {
                        ActivityUtils.setFieldError(field, activity.getString(R.string.app_inv_range, 10, 5000));
                    }
                }
            }
        }
    }
}
