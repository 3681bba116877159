/*
 * Feeds the command help RecyclerView. setItems replaces the full list and reruns the stored
 * filter. filter rebuilds filteredItems from items and notifies the view. Binding reads from
 * filteredItems, so row and click positions index the filtered list, not items. Each row's click
 * handler is set at bind time and forwards to clickListener when one is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpCommands;

import java.util.ArrayList;

/**
 * Rows of the command help list. items holds every loaded command, filteredItems the ones that
 * match filter; the rows show filteredItems.
 */
public final class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.RowHolder> {
    public final HelpCommands activity;
    public final ArrayList items = new ArrayList();
    public final ArrayList filteredItems = new ArrayList();
    /**
     * The last raw query, kept untrimmed so setItems can reapply it. Its starting value is empty,
     * which keeps every item.
     */
    public String filter = "";
    public ItemClickListener clickListener;

    public HelpAdapter(HelpCommands activity) {
        this.activity = activity;
    }

    /** Replaces the loaded commands and applies the current filter to them. */
    public final void setItems(ArrayList<CommandItem> loaded) {
        items.clear();
        items.addAll(loaded);
        // Reapplying the current query keeps the visible rows in step with a reload; without it,
        // filteredItems would still hold the old commands.
        filter(filter);
    }

    /** Keeps the commands whose name or path contains the trimmed query; an empty one keeps all. */
    public final void filter(String query) {
        // A null query is stored as empty. Trimming applies only to matching, so "  ls " matches
        // like "ls" while the stored filter keeps its spaces.
        filter = query == null ? "" : query;
        String f = filter.trim();
        filteredItems.clear();
        for (Object o : items) {
            CommandItem item = (CommandItem) o;
            if (f.isEmpty() || item.matches(f)) {
                filteredItems.add(item);
            }
        }
        // The filtered set is rebuilt from scratch, so the whole data set is invalidated rather
        // than single rows.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false);
        return new RowHolder(view);
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        CommandItem item = (CommandItem) filteredItems.get(position);
        holder.title.setText(item.command);
        holder.path.setText(item.path);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind, so it stays right
            // after rows shift. NO_POSITION, a row no longer bound, is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(pos, v);
            }
        });
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView path;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.help_item_title);
            path = itemView.findViewById(R.id.help_item_path);
        }
    }
}
