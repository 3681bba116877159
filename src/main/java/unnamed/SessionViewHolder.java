/*
 * Binds one row of a tab list: tapping the title selects and shows that tab, and the close button
 * asks MainActivity to confirm closing it. A long press on the title opens a dialog of session
 * actions for that tab. Every action goes through the activity held by callback.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;
import com.belromex.qute.ui.MainActivity;

public final class SessionViewHolder
    extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final TabSelectListener callback;
    public final View itemLayout;
    public final TextView titleView;

    public SessionViewHolder(View itemView, TabSelectListener callback) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        this.callback = callback;
        titleView.setOnClickListener(this);
        titleView.setOnLongClickListener(this);
        ((ImageButton) itemView.findViewById(R.id.close_window)).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        TabSelectListener callback = this.callback;
        if (callback == null) return;
        MainActivity activity = (MainActivity) callback.activity;
        // The position is read when the event arrives, since the row may have moved; NO_POSITION,
        // e.g. while the row is being removed, makes the event be ignored.
        int pos = getBindingAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return;
        if (v.getId() == R.id.close_window) {
            activity.confirmCloseTab(pos);
        } else if (v.getId() == R.id.text_title) {
            activity.tabAdapter.setSelectedPosition(pos);
            activity.showTab(pos);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        TabSelectListener callback = this.callback;
        if (callback == null) return false;
        int pos = getBindingAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return false;
        if (v.getId() == R.id.text_title) {
            MainActivity activity = (MainActivity) callback.activity;
            TabItem item = activity.tabAdapter.getTabAt(pos);
            // Returning true still consumes the press when the tab is gone or the activity is no
            // longer alive, so no dialog is shown on a dead window.
            if (item == null || !ActivityUtils.isActivityAlive(activity)) return true;
            AlertDialog.Builder tr = new AlertDialog.Builder(activity);
            tr.setTitle(item.title);
            tr.setItems(
                activity.getResources().getStringArray(R.array.context_menu_sessions),
                new CloseTabListener(activity, pos, (byte) 1));
            tr.show();
        }
        return true;
    }
}
