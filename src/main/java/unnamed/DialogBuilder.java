package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The picker of a TerminalFragment's pinned and recent commands: a picked one goes into the
 * input, ready to run or edit. Its neutral button clears the history (DialogClickListener kind 4,
 * set once the dialog shows).
 */
public final class DialogBuilder implements DialogInterface.OnClickListener {
    public final TerminalFragment fragment;
    public Object dialog;
    public final ArrayList<String> items = new ArrayList<>();

    public DialogBuilder(TerminalFragment fragment) {
        this.fragment = fragment;
    }

    public final void build() {
        LinkedHashSet<String> all = new LinkedHashSet<>();
        for (Object item : fragment.qPinned) {
            all.add(String.valueOf(item));
        }
        for (Object item : TerminalFragment.cmdHistory) {
            all.add(String.valueOf(item));
        }
        items.clear();
        items.addAll(all);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mainActivity);
        builder.setTitle(fragment.getString(R.string.app_history));
        builder.setItems(items.toArray(new CharSequence[0]), this);
        builder.setNegativeButton(fragment.getString(R.string.app_cancel), null);
        builder.setNeutralButton(fragment.getString(R.string.app_clear_history), null);
        dialog = builder.create();
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        if (which < 0 || which >= items.size() || fragment.cmdText == null) {
            return;
        }
        String command = items.get(which);
        fragment.cmdText.setText(command);
        fragment.cmdText.setSelection(command.length());
    }
}
