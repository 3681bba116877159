package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.ListAdapter;

/**
 * Tells a list adapter each time the differ's current list changes.
 */
public final class AdapterListListener implements AsyncListDiffer.ListListener {
    public final ListAdapter adapter;

    public AdapterListListener(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCurrentListChanged(java.util.List previousList, java.util.List currentList) {
        adapter.onCurrentListChanged(previousList, currentList);
    }
}
