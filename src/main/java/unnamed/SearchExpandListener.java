package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.belromex.qute.ui.HelpCommands;

/**
 * Search item of the command help list: collapsing the search clears the query, so the whole
 * list shows again. Kind 2 does the same for the scripts list (ScriptsActivity).
 */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final byte kind;
    public final Object activity;
    public final SearchView searchView;

    public SearchExpandListener(Object activity, SearchView searchView, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        if (kind == 2) {
            ((QueryTextListener) activity).setSearchQuery("");
            return true;
        }
        HelpCommands help = (HelpCommands) activity;
        help.searchQuery = "";
        if (help.adapter != null) {
            help.adapter.filter("");
        }
        help.updateEmptyState();
        return true;
    }
}
