/*
 * Acts on the choice a user makes in a dialog for one help-command row. It finds the item by the
 * stored index in the host's adapter list, then runs the command with a progress indicator, copies
 * the item text next to the anchor view, or opens a web search for its name. An index outside the
 * list does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpCommands;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class HelpCommandClickListener implements DialogInterface.OnClickListener {
    public HelpCommandClickListener(ItemClickListener owner, int index, View anchor) {
        this.index = index;
        this.anchor = anchor;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemClickListener itemClickListener = this.owner;
        HelpCommands helpCommands = (HelpCommands) itemClickListener.host;

        HelpCommands adapter = (HelpCommands) itemClickListener.host;
        ArrayList list = helpCommands.adapter.items;

        CommandItem item = null;
        int position = this.index;
        // The bounds check leaves item null for a stale or negative index, so the click is ignored
        // instead of throwing.
        if (position >= 0 && position < list.size()) {
            item = (CommandItem) list.get(position);
        }

        if (item != null) {
            // The choice is the row of help_cmd_actions. 0 runs the command, 1 copies the item
            // text, 2 opens a web search for its name, and any other ordinal is ignored.
            int itemPos = which;
            if (itemPos == 0) {
                String commandName = item.command;
                adapter.showProgress(true);
                adapter.taskRunner.submit(new CommandHelpTask(adapter, commandName));
                return;
            }
            if (itemPos == 1) {
                ActivityUtils.copyToClipboard(adapter, item.toString(), anchor);
                return;
            }
            if (itemPos != 2) {
                return;
            }
            // Any failure while encoding or opening the page shows the app error toast instead.
            try {
                String query = item.name;
                // The name is URL-encoded as UTF-8 so that spaces and symbols survive in the query
                // string.
                String encoded = "https://www.die.net/search/?q=" + URLEncoder.encode(query, "UTF-8");
                ActivityUtils.openUrl(adapter, encoded);
            } catch (Exception exception) {
                String string = adapter.getString(R.string.app_error);
                ToastUtils.show(string);
            }
        }
    }

    public final int index;

    public final View anchor;

    public final ItemClickListener owner;
}
