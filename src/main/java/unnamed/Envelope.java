package unnamed;

/** A payload wrapped for the outbox. */
public final class Envelope {
    public final Object payload;

    public Envelope(Object payload) {
        this.payload = payload;
    }
}
