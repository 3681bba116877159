package unnamed;

import androidx.appcompat.widget.SearchView;

import com.belromex.qute.ui.HelpCommands;

/**
 * Query text of the command help search (the HelpCommands role of NetworkHelper's setSearchQuery
 * and setLabel): typing filters the list, submitting keeps the query and hides the keyboard.
 */
public final class HelpQueryListener implements SearchView.OnQueryTextListener {
    public final HelpCommands activity;

    public HelpQueryListener(HelpCommands activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        activity.searchQuery = query;
        if (activity.adapter != null) {
            activity.adapter.filter(activity.searchQuery);
        }
        activity.updateEmptyState();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.searchQuery = query;
        ActivityUtils.hideKeyboard(null, activity);
        return true;
    }
}
