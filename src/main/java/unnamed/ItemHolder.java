package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A swiped or dragged item's recover animation: its holder, and whether it has finished. */
public class ItemHolder {
    public final RecyclerView.ViewHolder viewHolder;
    public boolean pendingCleanup;
    public boolean finished;

    public ItemHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
