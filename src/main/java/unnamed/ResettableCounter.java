/*
 * Counter whose AtomicLong starts at 2147483647, Integer.MAX_VALUE, and whose reset sets it to
 * zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class ResettableCounter extends Resettable {
    public static final Scale DEFAULT_SCALE = new Scale((byte) 2);
    public final AtomicLong counter = new AtomicLong(2147483647L);

    @Override
    public final void reset() {
        this.counter.set(0L);
    }
}
