/*
 * Takes a delivered value and, for kind 4, copies its text to the clipboard through the BashEditor
 * owner; any other kind does nothing.
 */
package unnamed;

import com.belromex.qute.ui.BashEditor;

/**
 * Kind 4 (owner BashEditor): copies the editor text to the clipboard.
 */
public final class DecorViewHelper implements ValueObserver {
    public final Object owner;
    public final byte kind;

    public DecorViewHelper(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void deliver(Object value) {
        if (kind == 4) {
            BashEditor editor = (BashEditor) owner;
            // A null value copies an empty string, not the text "null".
            ActivityUtils.copyToClipboard(editor, value != null ? value.toString() : "", editor.editorView);
        }
    }
}
