package unnamed;

import android.widget.CompoundButton;

/**
 * A settings switch: stores its state under the key its reader uses. Kind 0 smart hints
 * (terminal), 1 start on boot (QuteBoot), 2 syntax highlighting (terminal and editor), 3 editor
 * line wrap.
 */
public final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final String[] KEYS = {"smart_hints", "autostart_service", "syntax_v4", "editor_wrap_lines"};
    public final byte kind;

    public PrefToggleListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        EncryptedPrefs.putBooleanPref(KEYS[kind], checked);
    }
}
