/*
 * Reports an ad load failure to the listener of the holder's owner, which must be an AdLoaderHost.
 * Type 0 sends an error created with code 6, and any other type sends one with code 4; both pass
 * null for the other two arguments.
 */
package unnamed;

public final class StatusDispatchTask implements Runnable {
    public final byte type;
    public final TaskHolder holder;

    public StatusDispatchTask(TaskHolder holder, byte type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                AdLoadListener listener = (AdLoadListener) ((AdLoaderHost) holder.owner).listener;
                listener.onLoadError(AdErrors.createError(6, null, null));
                return;
            default:
                AdLoadListener listener2 = (AdLoadListener) ((AdLoaderHost) holder.owner).listener;
                listener2.onLoadError(AdErrors.createError(4, null, null));
                return;
        }
    }
}
