package unnamed;

import android.app.Activity;

import com.belromex.dirdialog.DirDialogFiles;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Writes the editor text to the script's file (in the encoding it was read with) and, once
 * written, marks the editor saved and runs the script when asked to.
 */
public final class SaveTextCallback extends ProgressTask implements ValueObserver {
    public final SessionCommand command;
    public final boolean checkSyntax;
    public final boolean runOnSuccess;
    /** Save as: the editor takes the command's name and title once the write succeeds. */
    public boolean rename;

    public SaveTextCallback(BashEditor editor, SessionCommand command, boolean checkSyntax, boolean runOnSuccess) {
        super(editor);
        this.command = command;
        this.checkSyntax = checkSyntax;
        this.runOnSuccess = runOnSuccess;
    }

    /** Encoding the file was read with (FileLoadCallback keeps it in lastTitle), else UTF-8. */
    public static Charset charsetOf(BashEditor editor) {
        try {
            if (editor.lastTitle != null) {
                return Charset.forName(editor.lastTitle);
            }
        } catch (Exception e) {
            // Unknown name: UTF-8
        }
        return StandardCharsets.UTF_8;
    }

    @Override
    public final void deliver(Object value) {
        String text = value != null ? value.toString() : "";
        Charset charset = charsetOf(editor);
        // UTF-16 and UTF-32 are told only by the byte-order mark, which the loader skips: write it back
        // (the plain UTF-16 encoder writes one itself).
        if ((charset.name().startsWith("UTF-16") && !charset.name().equals("UTF-16"))
                || charset.name().startsWith("UTF-32")) {
            text = "\uFEFF" + text;
        }
        DirDialogFiles.saveTextFile(editor.getApplicationContext(), command.path,
                text.getBytes(charset), this);
    }

    @Override
    public final void onLoadResult(TextLoaderResult result) {
        if (rename && command.name != null) {
            editor.nameEdit.setText(command.name);
            editor.setTitle(command.name);
        }
        editor.editorView.setTextChanged(false);
        editor.dirty = false;
        editor.setResult(Activity.RESULT_OK);
        if (runOnSuccess) {
            editor.runAsShortcut(command);
        }
        if (editor.exitAfterSave) {
            editor.finish();
        }
    }

    @Override
    public final void onLoadError(TextLoaderStatus status, String error) {
        editor.exitAfterSave = false;
        ToastUtils.show(editor.getString(R.string.app_error_io) + " " + (error != null ? error : command.path));
    }
}
