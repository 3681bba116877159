/*
 * Holds a transfer item with its owning queue, a timestamp, a flag and a mode, so that the
 * hand-off can run later as a Runnable on whatever thread executes it.
 */
package unnamed;

public final class DeferredDispatch implements Runnable {

    public final byte mode;
    public final long timestamp;
    public final boolean flag;
    public final TransferQueue owner;
    public final TransferItem item;

    public DeferredDispatch(TransferQueue owner, TransferItem item, long timestamp, boolean flag, byte mode) {
        this.mode = mode;
        this.item = item;
        this.timestamp = timestamp;
        this.flag = flag;
        this.owner = owner;
    }

    @Override
    public void run() {
        byte mode = this.mode;
        long timestamp = this.timestamp;
        boolean flag = this.flag;
        TransferItem item = this.item;
        TransferQueue owner = this.owner;

        if (mode == 0) {
            // The item is prepared on the owner before it is dispatched with the stored timestamp
            // and flag, and the mode leaves these two calls the same.
            owner.prepare(item);
            owner.dispatch(item, timestamp, flag);
        } else {
            owner.prepare(item);
            owner.dispatch(item, timestamp, flag);
        }
    }
}
