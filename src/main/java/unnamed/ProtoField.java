package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One config field: whether it is enabled, the counter of its current value (dropped once closed,
 * failed with code 3 or expired), when that value expires, and how often it was reset.
 */
public final class ProtoField {
    /** Every known field, by key. */
    public static final KeyedRegistry REGISTRY = new KeyedRegistry();

    public final boolean enabled;
    public ProtoCounter counter;
    public final Expiry expiry;
    public final Metrics metrics = new Metrics();

    public ProtoField(boolean enabled, Expiry expiry) {
        this.enabled = enabled;
        this.expiry = expiry;
    }

    /** The moment the field's value goes stale. */
    public static final class Expiry {
        public final long expiresAtMillis;

        public Expiry(long expiresAtMillis) {
            this.expiresAtMillis = expiresAtMillis;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= expiresAtMillis;
        }
    }

    /** Counts of the field's life. */
    public static final class Metrics {
        public final Object resetCount = new AtomicInteger();
    }
}
