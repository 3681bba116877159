package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.ui.BashEditor;

/**
 * OK of the go-to-line dialog: goes to the line and closes the dialog, or marks the field when
 * the number is out of range.
 */
public final class LineClickListener implements View.OnClickListener {
    public final NetworkHelper helper;
    public final EditText field;
    public final int lines;
    public final AlertDialog dialog;
    public final byte kind;

    public LineClickListener(NetworkHelper helper, EditText field, int lines, AlertDialog dialog, byte kind) {
        this.helper = helper;
        this.field = field;
        this.lines = lines;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (((BashEditor) helper.value).gotoLineFromField(field, lines)) {
            dialog.dismiss();
        }
    }
}
