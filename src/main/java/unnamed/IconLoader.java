/*
 * Handles the menu button of a scripts list row. onClick finds the row's ViewHolder from the
 * clicked view, takes its ScriptEntry and shows a popup menu. onItemAction turns the chosen menu
 * id into an action on ScriptsActivity. Run, run as root and duplicate also log an event; edit
 * does not.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;
import com.belromex.qute.ui.ScriptsActivity;

/**
 * Kind 16: a scripts list row's menu button. It opens the row's menu (run, run as root, edit,
 * duplicate) for the script the row shows.
 */
public final class IconLoader implements View.OnClickListener {
    public final ScriptsActivity activity;
    public final byte kind;

    public IconLoader(ScriptsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView recyclerView = this.activity.recyclerView;
        RecyclerView.ViewHolder holder = recyclerView != null ? recyclerView.findContainingViewHolder(view) : null;
        // The entry is read from the holder at click time, so it matches what the row shows even
        // after recycling. A view outside the list, or a holder of another type, gives null.
        final ScriptEntry item = holder instanceof ScriptViewHolder ? ((ScriptViewHolder) holder).getEntry() : null;
        if (item == null) {
            return;
        }
        // The popup is anchored to the clicked button.
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.inflate(R.menu.menu_script_item);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // item is final so that the anonymous listener can capture it for the later menu
                // choice.
                return onItemAction(item, menuItem.getItemId());
            }
        });
        popupMenu.show();
    }

    public final boolean onItemAction(ScriptEntry item, int itemId) {
        ScriptsActivity activity = this.activity;
        // When the activity is not alive, no action runs and the choice is reported as unhandled.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        if (itemId == R.id.action_script_item_run) {
            ActivityUtils.logEvent(null, "app_script_run");
            activity.runScript(item, false);
        } else if (itemId == R.id.action_script_item_run_root) {
            ActivityUtils.logEvent(null, "app_script_run_root");
            activity.runScript(item, true);
        } else if (itemId == R.id.action_script_item_edit) {
            ItemClickListener.editScript(activity, item.command);
        } else if (itemId == R.id.action_script_item_duplicate) {
            ActivityUtils.logEvent(null, "app_script_duplicate");
            // Duplication is handed to lifecycleHelper.execute as a ConfigLauncher of kind 14 for
            // the script's command, rather than carried out here.
            activity.lifecycleHelper.execute(new ConfigLauncher(item.command, activity, (byte) 14));
        } else {
            // Unknown ids return false, so the popup treats the click as not consumed.
            return false;
        }
        return true;
    }
}
