package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

/**
 * Kind 1: compares the scripts list's rows before a filter (oldItems) with its visible rows after
 * it. Rows are the same entry objects, so identity decides both questions.
 */
public final class FilterTask extends DiffUtil.Callback {
    public final ScriptListAdapter adapter;
    public final ArrayList oldItems;
    public final byte kind;

    public FilterTask(ScriptListAdapter adapter, ArrayList oldItems, byte kind) {
        this.adapter = adapter;
        this.oldItems = oldItems;
        this.kind = kind;
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return this.adapter.visibleItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return this.oldItems.get(oldPosition) == this.adapter.visibleItems.get(newPosition);
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        return areItemsTheSame(oldPosition, newPosition);
    }
}
