package unnamed;

/** A delayed action: pending while a delay is set; fire runs it. */
public class DelayState {
    public volatile long delayMillis;
    public final Runnable action;

    public DelayState(long delayMillis, Runnable action) {
        this.delayMillis = delayMillis;
        this.action = action;
    }

    public boolean isPending() {
        return delayMillis > 0L;
    }

    public void fire() {
        action.run();
    }
}
