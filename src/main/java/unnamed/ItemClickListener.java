package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpCommands;

/**
 * Row taps of the command help list: offers the actions for the tapped command (help and run,
 * copy, web search), which HelpCommandClickListener carries out. Built on a PremiumCallback, it
 * passes the end of the premium screen's store setup on.
 */
public final class ItemClickListener {
    public final Object host;

    public ItemClickListener(HelpCommands host) {
        this.host = host;
    }

    public ItemClickListener(PremiumCallback host) {
        this.host = host;
    }

    public final void onBillingSetup(int mode) {
        ((PremiumCallback) host).onBillingSetup(mode);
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
}
