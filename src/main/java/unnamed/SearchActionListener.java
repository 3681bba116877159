/*
 * Starts the search from the keyboard. The next match is found by the editor view and reported
 * through the editor's searchCallback.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belromex.qute.ui.BashEditor;

/**
 * The keyboard's search action in the search field goes to the next match.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final BashEditor editor;
    public final byte kind;

    public SearchActionListener(BashEditor editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key has no search action id, so it is matched by its key code; event is
        // null when the keyboard sends only an action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            editor.editorView.findNext(editor.searchCallback);
            // True marks the action handled, so the field's default handling is skipped.
            return true;
        }
        return false;
    }
}
