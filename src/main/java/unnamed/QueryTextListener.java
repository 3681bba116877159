package unnamed;

import androidx.appcompat.widget.SearchView;

/**
 * A search field's listener that hands every change of the text to setSearchQuery.
 */
public interface QueryTextListener extends SearchView.OnQueryTextListener {
    void setSearchQuery(String query);

    @Override
    default boolean onQueryTextSubmit(String query) {
        setSearchQuery(query);
        return false;
    }

    @Override
    default boolean onQueryTextChange(String newText) {
        setSearchQuery(newText);
        return true;
    }
}
