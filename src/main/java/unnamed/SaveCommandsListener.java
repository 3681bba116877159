/*
 * Clicking hands the editor view a SaveTextCallback that carries the command and both flags
 * unchanged; the view delivers the text to it, which writes the file and then marks the editor
 * saved or shows the error.
 */
package unnamed;

import android.content.DialogInterface;

import com.belromex.qute.ui.BashEditor;

/**
 * "Yes" of BashEditor.confirmSaveCommands: writes the editor text for the command.
 */
public final class SaveCommandsListener implements DialogInterface.OnClickListener {
    public final BashEditor editor;
    public final SessionCommand command;
    public final boolean checkSyntax;
    public final boolean runOnSuccess;

    public SaveCommandsListener(BashEditor editor, SessionCommand command, boolean checkSyntax, boolean runOnSuccess) {
        this.editor = editor;
        this.command = command;
        this.checkSyntax = checkSyntax;
        this.runOnSuccess = runOnSuccess;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text arrives later through SaveTextCallback.deliver, so the write and any run finish
        // after this click returns.
        editor.editorView.getText(new SaveTextCallback(editor, command, checkSyntax, runOnSuccess));
    }
}
