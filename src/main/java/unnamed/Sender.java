package unnamed;

/** Sends the outbox's envelopes. */
public final class Sender {
    public final Outbox outbox = new Outbox();
}
