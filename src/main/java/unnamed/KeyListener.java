package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belromex.qute.ui.BashEditor;

/**
 * Keys of BashEditor. Kind 0 (name field): Enter moves on to the editor. Kind 1 (editor):
 * Ctrl+S saves the script.
 */
public final class KeyListener implements View.OnKeyListener {
    public final BashEditor editor;
    public final byte kind;

    public KeyListener(BashEditor editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (kind == 0) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                editor.editorView.requestFocus();
                return true;
            }
            return false;
        }
        if (!event.isCtrlPressed()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_S) {
            editor.saveScript(false, false);
            return true;
        }
        return false;
    }
}
