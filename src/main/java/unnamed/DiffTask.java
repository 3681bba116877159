/*
 * Builds a DiffUtil callback over the two list snapshots and runs the diff on whatever thread runs
 * this task. Identity, content and payload of two non-null items come from the item callback that
 * differ.executorConfig supplies, while nulls are settled here. The result is posted through
 * differ.defaultConfig in a ConfigLauncher, together with this task so that its fields stay
 * readable there.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Computes, off the main thread, the difference between a differ's old and new list, then hands
 * the result to the main thread (ConfigLauncher kind 6), which applies it only if no newer list
 * was submitted meanwhile.
 */
public final class DiffTask implements Runnable {
    public final ListDiffer differ;
    public final List oldList;
    public final List newList;
    /**
     * The differ's submission count when these lists were taken; it reaches ConfigLauncher through
     * this task and is not read here.
     */
    public final int generation;
    public final Runnable commitCallback;

    public DiffTask(ListDiffer differ, List oldList, List newList, int generation, Runnable commitCallback) {
        this.differ = differ;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
        this.commitCallback = commitCallback;
    }

    @Override
    public void run() {
        // The item callback is fetched once, before diffing, and the anonymous callback captures
        // it for every comparison.
        final DiffUtil.ItemCallback itemCallback = differ.executorConfig.getDiffCallback();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldList.get(oldItemPosition);
                Object newItem = newList.get(newItemPosition);
                // Two nulls are the same item; a null and a non-null are not.
                if (oldItem != null && newItem != null) {
                    return itemCallback.areItemsTheSame(oldItem, newItem);
                }
                return oldItem == null && newItem == null;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldList.get(oldItemPosition);
                Object newItem = newList.get(newItemPosition);
                if (oldItem != null && newItem != null) {
                    return itemCallback.areContentsTheSame(oldItem, newItem);
                }
                if (oldItem == null && newItem == null) {
                    return true;
                }
                // DiffUtil asks about contents only for pairs that areItemsTheSame accepted, and a
                // null paired with a non-null is never accepted, so this branch cannot be reached.
                throw new AssertionError();
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldList.get(oldItemPosition);
                Object newItem = newList.get(newItemPosition);
                if (oldItem != null && newItem != null) {
                    return itemCallback.getChangePayload(oldItem, newItem);
                }
                // A payload is asked for only when items are the same but their contents differ,
                // and two nulls always count as same contents, so any null here means an
                // unreachable case.
                throw new AssertionError();
            }
        });
        // The result is posted rather than applied here, so the list and its adapter change only
        // on the thread that the executor runs on.
        differ.defaultConfig.execute(new ConfigLauncher(result, this, (byte) 6));
    }
}
