package unnamed;

import androidx.appcompat.widget.SearchView;

/**
 * A search field's listener that hands every change of the text to setSearchQuery, and a
 * submitted query to setLabel (which, unless overridden, is setSearchQuery too).
 */
public interface QueryTextListener extends SearchView.OnQueryTextListener {
    void setSearchQuery(String query);

    default void setLabel(String query) {
        setSearchQuery(query);
    }

    @Override
    default boolean onQueryTextSubmit(String query) {
        setLabel(query);
        return false;
    }

    @Override
    default boolean onQueryTextChange(String newText) {
        setSearchQuery(newText);
        return true;
    }
}
