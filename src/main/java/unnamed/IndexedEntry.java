/*
 * Immutable record of two ints, index and count, paired with one ValueCallback2 item.
 */
package unnamed;

public final class IndexedEntry {
    public final int index;
    public final int count;
    public final ValueCallback2 item;

    public IndexedEntry(int index, int count, ValueCallback2 item) {
        this.index = index;
        this.count = count;
        this.item = item;
    }
}
