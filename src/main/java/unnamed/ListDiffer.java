/*
 * Keeps the current list and reports changes to a ListUpdateCallback. submitList settles
 * identical, null and first-time lists immediately and sends the remaining case to a background
 * DiffTask. notifyListeners then gives each registered listener's adapter the old and new
 * read-only lists and runs an optional completion callback.
 */
package unnamed;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer.ListListener;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListDiffer {
    public final ListUpdateCallback updateCallback;
    public final AsyncDifferConfig executorConfig;
    public final DiffConfig defaultConfig;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public List currentList;
    /**
     * Unmodifiable view of currentList, or an empty list while currentList is null; listeners
     * always receive this view rather than currentList itself.
     */
    public List readOnlyList = Collections.emptyList();
    /**
     * Raised by one on every submitList call, including calls that change nothing, and passed to
     * the DiffTask together with the lists.
     */
    public int maxScheduledGeneration;
    public static final DiffConfig DEFAULT_CONFIG = new DiffConfig();

    public ListDiffer(ListUpdateCallback listUpdateCallback, AsyncDifferConfig config) {
        this.updateCallback = listUpdateCallback;
        this.executorConfig = config;
        this.defaultConfig = DEFAULT_CONFIG;
    }

    public final void notifyListeners(List previousList, Runnable runnable) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            // Every registered listener must be an AdapterListListener; any other ListListener
            // fails the cast.
            ListListener listener = (ListListener) it.next();
            List list = this.readOnlyList;
            ((AdapterListListener) listener).adapter.onCurrentListChanged(previousList, list);
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void submitList(List list, Runnable runnable) {
        int generation = this.maxScheduledGeneration + 1;
        this.maxScheduledGeneration = generation;
        List previousList = this.currentList;
        // Resubmitting the same instance, including null after null, triggers no callbacks beyond
        // the runnable.
        if (list == previousList) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        List previousReadOnly = this.readOnlyList;
        ListUpdateCallback edgeToEdgeHelper = this.updateCallback;
        // previousList is non-null here because null after null returned above; clearing a 5-item
        // list, for example, reports onRemoved(0, 5).
        if (list == null) {
            int size = previousList.size();
            this.currentList = null;
            this.readOnlyList = Collections.emptyList();
            edgeToEdgeHelper.onRemoved(0, size);
            notifyListeners(previousReadOnly, runnable);
            return;
        }
        // A first list after none is reported as one insertion; submitting 3 items reports
        // onInserted(0, 3).
        if (previousList == null) {
            this.currentList = list;
            this.readOnlyList = Collections.unmodifiableList(list);
            edgeToEdgeHelper.onInserted(0, list.size());
            notifyListeners(previousReadOnly, runnable);
            return;
        }
        // Both lists are non-empty: compute the difference in the background.
        this.executorConfig.getBackgroundThreadExecutor().execute(new DiffTask(this, previousList, list, generation, runnable));
    }
}
