package unnamed;

/** Passes an event on to its listener (TaskRunnable kind 28). */
public final class EventRelay {
    public final Listener listener;

    public EventRelay(Listener listener) {
        this.listener = listener;
    }

    /** Told of the event. */
    public interface Listener {
        void onEvent();
    }
}
