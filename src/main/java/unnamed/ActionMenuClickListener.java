/*
 * Turns a tap in one of three terminal dialogs into an action on the host fragment. The kind fixed
 * at construction picks the table that maps the tapped position to an item. Items can send key
 * codes, toggle pause, close the shell, run the typed command, or open the history dialog. Actions
 * that need a session or the command field do nothing when it is absent.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.App;
import com.belromex.qute.R;

public final class ActionMenuClickListener implements DialogInterface.OnClickListener {
    public final TerminalFragment host;
    public final byte kind;

    public ActionMenuClickListener(TerminalFragment fragment, byte kind) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 looks up the tap in ColorResolver.values(5), kind 1 in values(4), and any other
        // kind in values(3). The tap index i goes through that table and then to an ordinal, so
        // the table's order decides which action each row triggers.
        byte b = this.kind;
        TerminalFragment fragment = this.host;
        switch (b) {
            case 0: {
                int choice = ColorResolver.ordinal(ColorResolver.values(5)[i]);
                if (choice != 0) {
                    if (choice != 1) {
                        if (choice != 2) {
                            if (choice != 3) {
                                // Any ordinal above 4 falls through to a plain return and does
                                // nothing.
                                if (choice == 4) {
                                    fragment.sendKey(28);
                                }
                                return;
                            }
                            fragment.sendKey(26);
                            return;
                        }
                        fragment.sendKey(4);
                        return;
                    }
                    fragment.sendKey(3);
                    return;
                }
                // Ordinal 0 flips the current pause state, so paused true becomes
                // setPaused(false). Without a session the tap is ignored.
                AppSession session = fragment.getSession();
                if (session != null) {
                    fragment.setPaused(!session.paused);
                }
                return;
            }
            case 1: {
                int choice = ColorResolver.ordinal(ColorResolver.values(4)[i]);
                if (choice != 0) {
                    if (choice != 1) {
                        if (choice != 2) {
                            // In this menu, ordinal 3 closes the session instead of sending a key.
                            if (choice == 3) {
                                AppSession session = fragment.getSession();
                                if (session != null) {
                                    ShellSession process;
                                    // Detach the running shell under the session lock, then close it off the caller's thread
                                    synchronized (session) {
                                        // All four writes happen under the session's lock, so a
                                        // later call that takes the lock sees the session closed
                                        // and reads a null process. The taken process is then
                                        // handed off once to the background task.
                                        session.closed = true;
                                        session.active = false;
                                        process = session.process;
                                        session.process = null;
                                    }
                                    // The close work runs through TaskRunner, so the dialog
                                    // callback returns without waiting for it.
                                    TaskRunner.run(new ConfigLauncher((byte) 20, session, process, false));
                                }
                            }
                            return;
                        }
                        fragment.sendKey(4);
                        return;
                    }
                    fragment.sendKey(3);
                    return;
                }
                AppSession session = fragment.getSession();
                if (session != null) {
                    fragment.setPaused(!session.paused);
                }
                return;
            }
            default: {
                int item = ColorResolver.values(3)[i];
                // Without the command field no item in this menu can act, including history, which
                // does not read it.
                if (fragment.cmdText == null) {
                    return;
                }
                int choice = ColorResolver.ordinal(item);
                if (choice == 0) {
                    // Ordinal 0 passes the field text straight to executeCommand, with none of the
                    // checks that ordinal 1 makes.
                    fragment.executeCommand(null, fragment.cmdText.getText().toString(), true);
                } else if (choice == 1) {
                    String command = fragment.cmdText.getText().toString();
                    // The checks run in a set order: a false App.analyticsReady shows a toast,
                    // then a running command reopens the command menu, then empty text shows a
                    // toast. Because the running-command check comes first, an empty field still
                    // opens the menu while a command is active.
                    if (!App.analyticsReady) {
                        String str = fragment.getString(R.string.app_no_root);
                        ToastUtils.show(str);
                    } else if (fragment.getSession() != null && fragment.getSession().commandActive) {
                        fragment.showCommandMenu(true);
                    } else if (TextUtils.isEmpty(command)) {
                        String str = fragment.getString(R.string.app_cmd_empty);
                        ToastUtils.show(str);
                    } else {
                        fragment.runCommand(null, command, true, true);
                    }
                } else if (choice == 2) {
                    // Pinned entries are reloaded from settings on every tap, so the empty check
                    // below sees the current pins.
                    fragment.qPinned = fragment.qSettings.loadList("app_qs_pinned");
                    // The toast appears only when history and pins are both empty. If either has
                    // entries, the dialog opens, but only while the fragment is active.
                    if (TerminalFragment.cmdHistory.isEmpty() && fragment.qPinned.isEmpty()) {
                        String str = fragment.getString(R.string.app_menu_go_history_empty);
                        ToastUtils.show(str);
                    } else if (fragment.isFragmentActive()) {
                        DialogBuilder dialogBuilder = new DialogBuilder(fragment);
                        dialogBuilder.build();
                        AlertDialog dialog = (AlertDialog) dialogBuilder.dialog;
                        dialog.show();
                        // -3 is AlertDialog's neutral button. Its click handler is set after
                        // show() because getButton returns null before the dialog is shown.
                        // Replacing the button's handler also stops the tap from dismissing the
                        // dialog on its own.
                        dialog.getButton(-3).setOnClickListener(new DialogClickListener(dialogBuilder, (byte) 4));
                        View view = ((AlertDialog) dialogBuilder.dialog).getButton(-3);
                        if (view != null) {
                            // The neutral button depends only on history, so it stays disabled
                            // when the dialog opened just for pinned entries.
                            view.setEnabled(!TerminalFragment.cmdHistory.isEmpty());
                        }
                    }
                }
                return;
            }
        }
    }
}
