package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Close button of a search field: empties the field, which filters the list with an empty query.
 */
public final class SearchCloseListener implements View.OnClickListener {
    public final byte kind;
    public final Object activity;
    public final AutoCompleteTextView searchText;

    public SearchCloseListener(Object activity, AutoCompleteTextView searchText, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public final void onClick(View v) {
        if (searchText != null) {
            searchText.setText("");
        }
    }
}
