/*
 * Each listener is built for one tab index and one kind; in the long-press menu, which is the
 * chosen item. Renaming opens a second dialog with a one-line text field, whose OK button renames
 * the tab and flags the tab's session.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.R;
import com.belromex.qute.ui.MainActivity;

/**
 * A tab's dialogs in MainActivity. Kind 0: "Yes" of the close confirmation closes the tab. Kind 1:
 * the tab's long-press menu (context_menu_sessions): 0 renames the tab (the session then keeps
 * that title), 1 asks to close it.
 */
public final class CloseTabListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public final byte kind;

    public CloseTabListener(MainActivity activity, int index, byte kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // In kind 0 which is not checked, so any click that reaches this listener closes the
            // tab at index.
            activity.closeTab(index);
            return;
        }
        // Item 1 goes through the confirmation dialog instead of closing at once; any other item
        // falls through to rename.
        if (which == 1) {
            activity.confirmCloseTab(index);
            return;
        }
        final TabItem tab = activity.tabAdapter.getTabAt(index);
        // The tab may be gone, or the activity finishing, between the menu showing and the click;
        // then no dialog is built.
        if (tab == null || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(tab.title);
        // Puts the cursor after the current title.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_rename))
                .setView(input)
                .setPositiveButton(activity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        String title = input.getText().toString().trim();
                        // A blank or whitespace-only title is ignored and the old name stays,
                        // though the dialog still closes.
                        if (title.isEmpty()) {
                            return;
                        }
                        activity.renameTab(index, title);
                        // The session is looked up by the tab's id at click time; if none is
                        // found, only the tab's label changes.
                        AppSession session = TerminalSessions.getInstance().getSession(tab.sessionId);
                        if (session != null) {
                            session.hasCustomTitle = true;
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.app_cancel), null)
                .show();
    }
}
