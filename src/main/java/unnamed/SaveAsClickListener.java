package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.dirdialog.DirDialog;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;

/**
 * "Yes" of the save-as name dialog: checks the name, closes the dialog and opens the picker in
 * save mode at the script's folder; BashEditor.onActivityResult (1529) writes the file.
 */
public final class SaveAsClickListener implements View.OnClickListener {
    public final BashEditor editor;
    public final EditText field;
    public final AlertDialog dialog;
    public final byte kind;

    public SaveAsClickListener(BashEditor editor, EditText field, AlertDialog dialog, byte kind) {
        this.editor = editor;
        this.field = field;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        String name = field.getText().toString().replaceAll("/", "").trim();
        if (name.isEmpty()) {
            ActivityUtils.setFieldError(field, editor.getString(R.string.app_err_name));
            return;
        }
        dialog.dismiss();
        String folder = ActivityUtils.resolveFolderPath(editor, editor.fileUri);
        DirDialog.saveFile(editor, editor.getString(R.string.app_save_file), folder, name, null);
    }
}
