package unnamed;

import android.content.DialogInterface;

import com.belromex.qute.ui.BashEditor;

import java.util.ArrayList;

/**
 * A pick in the syntax list: the chosen name ("auto", "none" or a language) is applied.
 */
public final class SyntaxItemListener implements DialogInterface.OnClickListener {
    public final BashEditor editor;
    public final ArrayList<String> names;
    public final byte kind;

    public SyntaxItemListener(BashEditor editor, ArrayList<String> names, byte kind) {
        this.editor = editor;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < names.size()) {
            editor.syntaxName = names.get(which);
            editor.reloadSyntax();
        }
        dialog.dismiss();
    }
}
