package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belromex.qute.ui.SettingsActivity;

/**
 * Enter in a settings field (0 delay, 1 environment, 2 working folder, 3 shell path) ends the
 * editing: the keyboard closes and the field gives up focus.
 */
public final class EditKeyListener implements View.OnKeyListener {
    public final byte kind;
    public final SettingsActivity activity;

    public EditKeyListener(SettingsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (ActivityUtils.isKeyUp(KeyEvent.KEYCODE_ENTER, event)) {
            ActivityUtils.hideKeyboard(v, activity);
            v.clearFocus();
        }
        return true;
    }
}
