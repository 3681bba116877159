package unnamed;

import android.content.Intent;

import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.ScriptsActivity;

/**
 * The scripts list's row taps. In selection mode a tap toggles the row; otherwise it opens the
 * script in the editor (mode EDIT, request 101, so a save refreshes the list). A long tap enters
 * selection mode with that row selected.
 */
public final class ItemClickListener {
    public final ScriptsActivity owner;

    public ItemClickListener(ScriptsActivity owner) {
        this.owner = owner;
    }

    public final void onItemClick(ScriptEntry item) {
        ScriptListAdapter adapter = this.owner.adapter;
        if (adapter == null) {
            return;
        }
        if (adapter.selectionMode) {
            adapter.toggleSelection(item);
            return;
        }
        editScript(this.owner, item.command);
    }

    public final void onItemLongClick(ScriptEntry item) {
        ScriptListAdapter adapter = this.owner.adapter;
        if (adapter == null) {
            return;
        }
        if (!adapter.selectionMode) {
            this.owner.startEditMode();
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
