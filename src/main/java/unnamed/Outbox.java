package unnamed;

import java.util.ArrayDeque;

/** Envelopes waiting to be sent; a failed one goes back to the front. */
public final class Outbox {
    public final ArrayDeque entries = new ArrayDeque();
}
