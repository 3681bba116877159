package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belromex.qute.ui.BashEditor;

/**
 * Keys of BashEditor. Kind 0 (name field): Enter moves on to the editor. Kind 1 (editor):
 * Ctrl+S saves the script. Kind 2 (a TerminalFragment's input): Enter runs the command, as the
 * exec button does.
 */
public final class KeyListener implements View.OnKeyListener {
    public final BashEditor editor;
    public final byte kind;

    public final TerminalFragment fragment;

    public KeyListener(BashEditor editor, byte kind) {
        this.editor = editor;
        this.fragment = null;
        this.kind = kind;
    }

    public KeyListener(TerminalFragment fragment, byte kind) {
        this.editor = null;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (kind == 2) {
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
                return false;
            }
            // The key press is taken whole; the command runs when the key comes up.
            if (event.getAction() == KeyEvent.ACTION_UP && fragment.cmdExec != null) {
                fragment.onClick(fragment.cmdExec);
            }
            return true;
        }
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
