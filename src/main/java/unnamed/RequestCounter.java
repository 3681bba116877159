/*
 * Pairs a thread-safe request count, starting at zero, with a fixed type byte.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts requests.
 */
public final class RequestCounter {
    public final AtomicInteger count = new AtomicInteger();
    public final byte type;

    public RequestCounter(byte type) {
        this.type = type;
    }
}
