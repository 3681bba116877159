package unnamed;

/** One event sent to every registered listener. */
public interface ListenerEvent {
    void invoke(Object listener);
}
