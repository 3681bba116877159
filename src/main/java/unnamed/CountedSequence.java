/*
 * Wraps an item sequence and either skips its first count items (kind 0) or keeps only them (kind
 * 1). take and drop fold further limits into a single wrapper or slice instead of stacking
 * wrappers, and nest only when adding the counts overflows int.
 */
package unnamed;

import java.util.Iterator;

public final class CountedSequence implements ItemSequence, SequenceMarker {
    public final ItemSequence source;
    public final int count;
    public final byte kind;

    // kind 0 skips the first count items, kind 1 keeps only the first count items
    public CountedSequence(ItemSequence source, int count, byte kind) {
        this.kind = kind;
        this.source = source;
        this.count = count;
        // A negative count is rejected during construction.
        if (count < 0) {
            ArgChecks.fail(count, "count must be non-negative, but was ");
            throw null;
        }
    }

    @Override // unnamed.SequenceMarker
    public final ItemSequence take(int n) {
        if (this.kind != 0) {
            // Asking a limit for more items than it keeps changes nothing, so the same object is
            // returned.
            return n >= this.count ? this : new CountedSequence(this.source, n, (byte) 1);
        }
        int i = this.count;
        int i2 = i + n;
        // For a skip, take becomes a slice from count to count+n: skip 3 then take 5 slices items
        // 3 to 8. If the sum overflows, the take wraps this sequence instead.
        return i2 < 0 ? new CountedSequence(this, n, (byte) 1) : new SliceSequence(this.source, i, i2);
    }

    @Override // unnamed.SequenceMarker
    public final ItemSequence drop(int n) {
        if (this.kind != 0) {
            if (n >= this.count) {
                // Dropping at least as many items as a limit keeps leaves nothing, so the shared
                // empty sequence is returned.
                return EmptyItemSequence.INSTANCE;
            }
            return new SliceSequence(this.source, n, this.count);
        }
        int i = this.count;
        int i2 = i + n;
        // Two skips add up: skip 3 then drop 4 becomes one skip of 7 over the source.
        return i2 < 0 ? new CountedSequence(this, n, (byte) 0) : new CountedSequence(this.source, i2, (byte) 0);
    }

    @Override // unnamed.ItemSequence
    public final Iterator iterator() {
        if (this.kind != 0) {
            return new SequenceIterator(this, (byte) 0);
        }
        return new SequenceIterator(this);
    }
}
