package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belromex.qute.ui.SettingsActivity;

/**
 * A settings text field: each edit stores the value under the key its reader uses and runs the
 * field's check again 500 ms after typing stops. Kind 0 shell path (ex_path), kind 1 output
 * delay (output_delay, only when it is a number; the terminal clamps it to 10..5000), kind 2
 * environment (env); the activity constructor is the working folder (dir).
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final byte kind;
    public final EditText field;
    public final Runnable check;

    public TextWatcherAdapter(EditText field, Runnable check, byte kind) {
        this.kind = kind;
        this.field = field;
        this.check = check;
    }

    public TextWatcherAdapter(SettingsActivity activity, Runnable check) {
        this(activity.dirInput, check, (byte) 3);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        switch (kind) {
            case 0:
                EncryptedPrefs.putStringPref("ex_path", text.trim());
                break;
            case 1:
                try {
                    EncryptedPrefs.putIntPref(Integer.parseInt(text.trim()), "output_delay");
                } catch (NumberFormatException ignored) {
                }
                break;
            case 2:
                EncryptedPrefs.putStringPref("env", text);
                break;
            default:
                EncryptedPrefs.putStringPref("dir", text.trim());
        }
        field.removeCallbacks(check);
        field.postDelayed(check, 500);
    }
}
