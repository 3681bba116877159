package unnamed;

import android.view.View;

import com.belromex.qute.ui.BashEditor;

/**
 * A long tap on the syntax-check bar shows the shell's whole verdict.
 */
public final class ViewLongClickListener implements View.OnLongClickListener {
    public final BashEditor editor;
    public final byte kind;

    public ViewLongClickListener(BashEditor editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View v) {
        editor.showSyntaxCheckResult();
        return true;
    }
}
