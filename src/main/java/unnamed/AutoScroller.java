package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls a RecyclerView while a dragged item is held past its edge (ItemTouchHelper's scroll
 * runnable, whose drag state is not public there). TaskDispatcher kind 24 is one frame.
 * selectedStartX/Y is where the dragged view started and dx/dy how far the touch moved since;
 * dragScrollStartTime is Long.MIN_VALUE while no edge scroll runs.
 */
public final class AutoScroller {
    public final RecyclerView recyclerView;
    public final ItemTouchHelper.Callback callback;
    public RecyclerView.ViewHolder selected;
    public float selectedStartX;
    public float selectedStartY;
    public float dx;
    public float dy;
    public long dragScrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect;
    public Runnable scrollRunnable;

    public AutoScroller(RecyclerView recyclerView, ItemTouchHelper.Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    /**
     * Once the dragged item has moved past the callback's move threshold, asks the callback to
     * choose a drop target among the items it overlaps (nearest first) and moves it there.
     */
    public void moveIfNecessary(RecyclerView.ViewHolder holder) {
        if (recyclerView.isLayoutRequested()) {
            return;
        }
        View itemView = holder.itemView;
        float threshold = callback.getMoveThreshold(holder);
        int x = (int) (selectedStartX + dx);
        int y = (int) (selectedStartY + dy);
        if (Math.abs(y - itemView.getTop()) < itemView.getHeight() * threshold
                && Math.abs(x - itemView.getLeft()) < itemView.getWidth() * threshold) {
            return;
        }

        int margin = callback.getBoundingBoxMargin();
        int left = Math.round(selectedStartX + dx) - margin;
        int top = Math.round(selectedStartY + dy) - margin;
        int right = left + itemView.getWidth() + 2 * margin;
        int bottom = top + itemView.getHeight() + 2 * margin;
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        List<RecyclerView.ViewHolder> targets = new ArrayList<>();
        List<Integer> distances = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View other = layoutManager.getChildAt(i);
            if (other == itemView || other.getBottom() < top || other.getTop() > bottom
                    || other.getRight() < left || other.getLeft() > right) {
                continue;
            }
            RecyclerView.ViewHolder otherHolder = recyclerView.getChildViewHolder(other);
            if (callback.canDropOver(recyclerView, holder, otherHolder)) {
                int ddx = Math.abs(centerX - (other.getLeft() + other.getRight()) / 2);
                int ddy = Math.abs(centerY - (other.getTop() + other.getBottom()) / 2);
                int distance = ddx * ddx + ddy * ddy;
                int pos = 0;
                while (pos < distances.size() && distance > distances.get(pos)) {
                    pos++;
                }
                targets.add(pos, otherHolder);
                distances.add(pos, distance);
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        RecyclerView.ViewHolder target = callback.chooseDropTarget(holder, targets, x, y);
        if (target == null) {
            return;
        }
        int toPosition = target.getAbsoluteAdapterPosition();
        int fromPosition = holder.getAbsoluteAdapterPosition();
        if (callback.onMove(recyclerView, holder, target)) {
            callback.onMoved(recyclerView, holder, fromPosition, target, toPosition, x, y);
        }
    }
}
