/*
 * RecyclerView adapter that shows tab titles from the tabs list and marks the tab at the selected
 * position with a different background. setSelectedPosition rebinds only the old and the new row.
 * Each new view holder receives the click listener that is current when the holder is created.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;
import com.belromex.qute.ui.MainActivity;

import java.util.ArrayList;

public final class ScriptTabAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final MainActivity activity;
    public final ArrayList<TabItem> tabs;
    public TabSelectListener onTabSelectListener;
    /**
     * Position of the highlighted tab; it may lie outside the list, for example -1, and then no
     * row is highlighted.
     */
    public int selected = 0;

    public ScriptTabAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.inflater = LayoutInflater.from(mainActivity);
        this.tabs = new ArrayList<>();
    }

    /**
     * Returns null instead of throwing for a negative or too large position.
     */
    public final TabItem getTabAt(int position) {
        if (position >= 0) {
            ArrayList arrayList = this.tabs;
            if (position < arrayList.size()) {
                return (TabItem) arrayList.get(position);
            }
        }
        return null;
    }

    public final void setSelectedPosition(int position) {
        int previous = this.selected;
        this.selected = position;
        ArrayList arrayList = this.tabs;
        // For example, moving from 2 to 5 with four tabs rebinds row 2 only, and choosing the
        // current position rebinds that row twice.
        if (previous >= 0 && previous < arrayList.size()) {
            notifyItemChanged(previous);
        }
        if (position < 0 || position >= arrayList.size()) {
            return;
        }
        notifyItemChanged(position);
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    @Override
    public final long getItemId(int position) {
        // The ids are the positions themselves, so they stay with the row, not the tab, when tabs
        // are added or removed.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SessionViewHolder sessionViewHolder = (SessionViewHolder) viewHolder;
        TextView textView = sessionViewHolder.titleView;
        TabItem item = getTabAt(position);
        // A missing tab binds an empty title rather than failing.
        textView.setText(item != null ? item.title : "");
        int current = this.selected;
        View view = sessionViewHolder.itemLayout;
        Context context = this.activity;
        if (position == current) {
            view.setBackgroundColor(context.getColor(R.color.color_tab_selected));
        } else {
            view.setBackgroundColor(context.getColor(R.color.color_tab_background));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The listener is read at this point, so assigning onTabSelectListener later does not
        // reach holders that already exist.
        return new SessionViewHolder(this.inflater.inflate(R.layout.menu_item, viewGroup, false), this.onTabSelectListener);
    }
}
