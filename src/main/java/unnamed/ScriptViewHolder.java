package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;

/**
 * One row of the scripts list (layout list_item). A tap or long tap goes to the adapter's host,
 * the menu button to the row handler (IconLoader), and a touch on the drag handle starts a drag.
 */
public final class ScriptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    public final TextView titleView;
    public final TextView subtitleView;
    public final CheckBox checkBox;
    /** The drag handle, shown in selection mode. */
    public final View selectionView;
    public final View menuView;
    public final ItemTouchHelper touchHelper;

    @SuppressLint("ClickableViewAccessibility")
    public ScriptViewHolder(View view, IconLoader iconLoader, ItemTouchHelper touchHelper) {
        super(view);
        this.titleView = view.findViewById(R.id.script_name);
        this.subtitleView = view.findViewById(R.id.script_info);
        this.checkBox = view.findViewById(R.id.script_check);
        this.selectionView = view.findViewById(R.id.script_drag);
        this.menuView = view.findViewById(R.id.script_menu);
        this.touchHelper = touchHelper;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.menuView.setOnClickListener(iconLoader);
        this.selectionView.setOnTouchListener(this);
    }

    /** The entry this row shows, or null while the row is not bound. */
    public final ScriptEntry getEntry() {
        RecyclerView.Adapter adapter = getBindingAdapter();
        if (!(adapter instanceof ScriptListAdapter)) {
            return null;
        }
        return ((ScriptListAdapter) adapter).getItem(getBindingAdapterPosition());
    }

    @Override
    public final void onClick(View view) {
        ScriptEntry entry = getEntry();
        ItemClickListener host = entry != null ? ((ScriptListAdapter) getBindingAdapter()).host : null;
        if (host != null) {
            host.onItemClick(entry);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        ScriptEntry entry = getEntry();
        ItemClickListener host = entry != null ? ((ScriptListAdapter) getBindingAdapter()).host : null;
        if (host != null) {
            host.onItemLongClick(entry);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && this.touchHelper != null) {
            this.touchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
