package unnamed;

/** The data that goes with a dispatched event. */
public interface EventPayload {
}
