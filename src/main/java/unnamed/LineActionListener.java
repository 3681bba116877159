/*
 * Passes the field and the line count to the BashEditor held in helper.value, and dismisses the
 * dialog only when gotoLineFromField returns true.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.ui.BashEditor;

/**
 * The keyboard's action in the go-to-line field: goes to the line and closes the dialog.
 */
public final class LineActionListener implements TextView.OnEditorActionListener {
    public final NetworkHelper helper;
    public final EditText field;
    public final int lines;
    public final AlertDialog dialog;

    public LineActionListener(NetworkHelper helper, EditText field, int lines, AlertDialog dialog) {
        this.helper = helper;
        this.field = field;
        this.lines = lines;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (((BashEditor) helper.value).gotoLineFromField(field, lines)) {
            dialog.dismiss();
        }
        // Returns true for every action, so the event counts as handled even when the line is
        // rejected and the dialog stays open.
        return true;
    }
}
