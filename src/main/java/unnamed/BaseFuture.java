package unnamed;

/** A future whose value is null until set, or a Cancelled once cancelled. */
public class BaseFuture {
    public volatile Object value;

    public synchronized boolean set(Object result) {
        if (value != null) {
            return false;
        }
        value = result;
        return true;
    }

    public synchronized boolean cancel(boolean interrupt) {
        if (value != null) {
            return false;
        }
        value = new Cancelled(interrupt);
        return true;
    }
}
