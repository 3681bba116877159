package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Reorders the scripts list by dragging a row's handle (shown in selection mode, with no search
 * text). A drop saves the names in their new order as "app_qs_order" and switches the list to
 * the custom sort mode (4).
 */
public final class ScriptDragCallback extends ItemTouchHelper.Callback {
    public final ScriptListAdapter adapter;
    public boolean moved;

    public ScriptDragCallback(ScriptListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Long press selects rows; dragging starts from the handle.
        return false;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ScriptListAdapter adapter = this.adapter;
        // The whole list must be shown, or the saved order would miss the hidden rows' places.
        if (!adapter.selectionMode || !adapter.filterText.isEmpty()) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        ArrayList visibleItems = this.adapter.visibleItems;
        if (from < 0 || to < 0 || from >= visibleItems.size() || to >= visibleItems.size()) {
            return false;
        }
        ArrayList allItems = this.adapter.allItems;
        Object item = visibleItems.get(from);
        int allTo = allItems.indexOf(visibleItems.get(to));
        // The row is taken out and put in at the target's place; the rows between shift by one.
        visibleItems.add(to, visibleItems.remove(from));
        if (allTo >= 0 && allItems.remove(item)) {
            allItems.add(allTo, item);
        }
        this.adapter.notifyItemMoved(from, to);
        this.moved = true;
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (this.moved) {
            this.moved = false;
            saveOrder(this.adapter);
        }
    }

    /** Saves allItems' order as the custom order and makes it the list's sort mode. */
    public static void saveOrder(ScriptListAdapter adapter) {
        ArrayList order = new ArrayList();
        for (ScriptEntry entry : adapter.allItems) {
            order.add(entry.command.name);
        }
        ScriptEntry.ensureStore();
        ScriptEntry.store.putList("app_qs_order", order);
        adapter.activity.setSortMode(4);
    }
}
