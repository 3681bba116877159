package unnamed;

/** Wraps payloads for the outbox. */
public final class Envelopes {
    private Envelopes() {
    }

    public static Envelope wrap(Object payload) {
        return new Envelope(payload);
    }
}
