package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belromex.qute.ui.BashEditor;

/**
 * Text watchers of BashEditor. Kind 0 (search field) searches as the query is typed; kind 1
 * (name field) marks the script settings changed.
 */
public final class EditorTextWatcher implements TextWatcher {
    public final BashEditor editor;
    public final byte kind;

    public EditorTextWatcher(BashEditor editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (kind == 0) {
            editor.applySearch();
        } else {
            editor.dirty = true;
        }
    }
}
