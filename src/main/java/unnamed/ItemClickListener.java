package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.ScriptsActivity;

/**
 * Row taps of the command help list: offers the actions for the tapped command (help and run,
 * copy, web search), which HelpCommandClickListener carries out.
 * Built with a TerminalFragment, it is the session's link to its tab (AppSession.listener):
 * state changes reach the tab's views on the UI thread. Kind 6 stores lists of strings in the
 * preferences (command history, pinned commands) as JSON arrays. Built on a PremiumCallback
 * (kind 2), it passes the end of the premium screen's store setup on.
 * Built with a ScriptsActivity (kind 3), it is the scripts list's row taps: in selection mode a
 * tap toggles the row, otherwise it opens the script in the editor (mode EDIT, request 101, so a
 * save refreshes the list); a long tap enters selection mode with that row selected.
 */
public final class ItemClickListener {
    public final Object host;
    public final byte kind;

    public ItemClickListener(HelpCommands host) {
        this.host = host;
        this.kind = 0;
    }

    public ItemClickListener(TerminalFragment fragment) {
        this.host = fragment;
        this.kind = 1;
    }

    public ItemClickListener(ScriptsActivity host) {
        this.host = host;
        this.kind = 3;
    }

    public ItemClickListener(PremiumCallback host) {
        this.host = host;
        this.kind = 2;
    }

    public final void onBillingSetup(int mode) {
        ((PremiumCallback) host).onBillingSetup(mode);
    }

    public ItemClickListener(byte kind) {
        this.host = null;
        this.kind = kind;
    }

    /**
     * A session state reached the tab: the input opens again once the shell started, went idle,
     * stopped or failed (the tab's pending command then runs); while a command runs, the tab
     * shows it as running.
     */
    public final void onStateChanged(final AppSession session, final int state) {
        final TerminalFragment fragment = (TerminalFragment) host;
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (state == 5) {
                    fragment.setRunning(true);
                    return;
                }
                if (state == 2) {
                    return;
                }
                fragment.executing = false;
                fragment.setRunning(false);
                fragment.setExecuteEnabled(true);
                if (!session.paused) {
                    fragment.setInputEnabled(true);
                }
                if (state == 3 || state == 6) {
                    Runnable action = fragment.pendingAction;
                    fragment.pendingAction = null;
                    if (action != null) {
                        action.run();
                    }
                }
            }
        });
    }

    /** The list stored under key (kind 6); empty when there is none or it does not parse. */
    public final ArrayList loadList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String json = EncryptedPrefs.getStringPref(key);
            if (json.isEmpty()) {
                return list;
            }
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
        }
        return list;
    }

    public final ArrayList getList(String key) {
        return loadList(key);
    }

    public final void saveList(String key, List list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(String.valueOf(item));
        }
        EncryptedPrefs.putStringPref(key, array.toString());
    }

    /** position is the row in the shown (filtered) list. */
    public final void onItemClick(int position, View anchor) {
        HelpCommands activity = (HelpCommands) host;
        if (!ActivityUtils.isActivityAlive(activity) || position < 0 || position >= activity.adapter.filteredItems.size()) {
            return;
        }
        CommandItem item = (CommandItem) activity.adapter.filteredItems.get(position);
        // HelpCommandClickListener looks the command up in the full list.
        int index = activity.adapter.items.indexOf(item);
        new AlertDialog.Builder(activity)
                .setTitle(item.command)
                .setItems(R.array.help_cmd_actions, new HelpCommandClickListener(this, index, anchor))
                .show();
    }

    public final void onItemClick(ScriptEntry item) {
        ScriptsActivity owner = (ScriptsActivity) host;
        ScriptListAdapter adapter = owner.adapter;
        if (adapter == null) {
            return;
        }
        if (adapter.selectionMode) {
            adapter.toggleSelection(item);
            return;
        }
        editScript(owner, item.command);
    }

    public final void onItemLongClick(ScriptEntry item) {
        ScriptsActivity owner = (ScriptsActivity) host;
        ScriptListAdapter adapter = owner.adapter;
        if (adapter == null) {
            return;
        }
        if (!adapter.selectionMode) {
            owner.startEditMode();
        }
        adapter.toggleSelection(item);
    }

    public static void editScript(ScriptsActivity activity, SessionCommand command) {
        ActivityUtils.logEvent(null, "app_script_edit");
        Intent intent = new Intent(activity, BashEditor.class);
        intent.putExtra("qute_config", command);
        intent.putExtra("qute_mode", "EDIT");
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }
}
