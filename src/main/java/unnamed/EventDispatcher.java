package unnamed;

/** Receives an event by its number with its payload. */
public interface EventDispatcher {
    void dispatch(int event, EventPayload payload);
}
