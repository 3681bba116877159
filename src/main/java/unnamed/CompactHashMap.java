/*
 * Implements Map by keeping entries densely at indices 0 to size-1 of three parallel arrays, with
 * a bucket table holding 1-based entry indices where 0 means empty. Each hashes slot packs the
 * hash bits above the mask with the 1-based index of the next entry in the same bucket, so chains
 * need no node objects and resizing never rehashes keys. Removal moves the last entry into the
 * freed slot to keep the arrays gap-free. When an insertion meets a chain of nine or more entries,
 * the contents move to a LinkedHashMap stored in table, and operations then forward to it.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * CompactHashMap — хеш-таблица, хранящая записи в плотных массивах.
 */
public final class CompactHashMap implements Map, Serializable {

    /** Marker returned by {@link #removeEntry} when the key is absent. */
    public static final Object ABSENT = new Object();

    // Bucket table (byte[], short[] or int[] of 1-based entry indices) or a delegate Map.
    public transient Object table;
    // Per entry: upper hash bits plus the index of the next entry in the bucket.
    public transient int[] hashes;
    public transient Object[] keys;
    public transient Object[] values;
    public transient int size;
    // Low 5 bits hold log2 of the table size, the rest counts modifications.
    public transient int modCount;

    @Override
    public void clear() {
        if (isUninitialized()) {
            return;
        }

        modCount += 32;
        Map delegate = delegateMap();
        if (delegate != null) {
            // Stores the delegate's size, clamped to 3..1073741823, as the expected count: table
            // becomes null below, so the next put allocates fresh arrays of that length and leaves
            // the delegate behind.
            modCount = Math.min(Math.max(size(), 3), 1073741823);
            delegate.clear();
            table = null;
            size = 0;
            return;
        }

        // Only slots below size hold data, so just that prefix and the whole bucket table are
        // zeroed; array capacity and the mask bits in modCount stay as they are.
        Arrays.fill(getKeys(), 0, size, null);
        Arrays.fill(getValues(), 0, size, null);
        Object currentTable = table;
        Objects.requireNonNull(currentTable);
        if (currentTable instanceof byte[]) {
            Arrays.fill((byte[]) currentTable, (byte) 0);
        } else if (currentTable instanceof short[]) {
            Arrays.fill((short[]) currentTable, (short) 0);
        } else {
            Arrays.fill((int[]) currentTable, 0);
        }

        Arrays.fill(getHashes(), 0, size, 0);
        size = 0;
    }

    @Override
    public boolean containsKey(Object key) {
        Map delegate = delegateMap();
        if (delegate != null) {
            return delegate.containsKey(key);
        }
        return indexOf(key) != -1;
    }

    @Override
    public boolean containsValue(Object value) {
        Map delegate = delegateMap();
        if (delegate == null) {
            // Values are not hashed, so this is a linear scan over the used prefix.
            for (int index = 0; index < size; index++) {
                if (Objects.equals(value, getValues()[index])) {
                    return true;
                }
            }
            return false;
        }
        return delegate.containsValue(value);
    }

    @Override
    public Set entrySet() {
        return new MapView(this, (byte) 0);
    }

    @Override
    public boolean equals(Object other) {
        return MapSupport.equalsImpl(other, this);
    }

    /** Moves the last entry into the slot {@code dstIndex} and relinks its bucket chain. */
    public void moveLastEntry(int dstIndex, int mask) {
        // Runs while size still counts the removed entry. The source entry is referenced as
        // currentSize (1-based) and becomes dstIndex + 1. Example: size 5, removing slot 1 copies
        // slot 4 into it, then whichever bucket head or chain link held 5 is rewritten to 2.
        Object currentTable = table;
        Objects.requireNonNull(currentTable);
        int[] entryHashes = getHashes();
        Object[] entryKeys = getKeys();
        Object[] entryValues = getValues();
        int currentSize = size();
        int srcIndex = currentSize - 1;
        if (dstIndex < srcIndex) {
            int dstNext = dstIndex + 1;
            Object key = entryKeys[dstIndex] = entryKeys[srcIndex];
            entryValues[dstIndex] = entryValues[srcIndex];
            entryKeys[srcIndex] = null;
            entryValues[srcIndex] = null;
            entryHashes[dstIndex] = entryHashes[srcIndex];
            entryHashes[srcIndex] = 0;
            int bucket = KeyStoreEntries.smearedHash(key) & mask;
            int next = HashTables.get(bucket, currentTable);
            // If the bucket head is not the moved entry, walk the chain to its predecessor and
            // change only that link's low mask bits, keeping its stored hash prefix.
            if (next != currentSize) {
                int entry;
                while (true) {
                    next--;
                    entry = entryHashes[next];
                    int nextInChain = entry & mask;
                    if (nextInChain == currentSize) {
                        break;
                    }
                    next = nextInChain;
                }
                entryHashes[next] = ~mask & entry | dstNext & mask;
                return;
            }
            HashTables.set(bucket, dstNext, currentTable);
            return;
        }

        // When the removed slot is already the last one, nothing moves and the slot is simply
        // cleared.
        entryKeys[dstIndex] = null;
        entryValues[dstIndex] = null;
        entryHashes[dstIndex] = 0;
    }

    @Override
    public Object get(Object key) {
        Map delegate = delegateMap();
        if (delegate != null) {
            return delegate.get(key);
        }

        int index = indexOf(key);
        return index == -1 ? null : getValues()[index];
    }

    @Override
    public int hashCode() {
        return new MapView(this, (byte) 0).hashCode();
    }

    public int hashMask() {
        // Example: low five bits equal to 2 give mask 3, for a table of 4 buckets.
        return (1 << (modCount & 0x1f)) - 1;
    }

    public int indexOf(Object key) {
        if (isUninitialized()) {
            return -1;
        }

        int hash = KeyStoreEntries.smearedHash(key);
        int mask = hashMask();
        Object currentTable = table;
        Objects.requireNonNull(currentTable);
        // The bucket head is a 1-based entry index; 0 ends the search at once.
        int next = HashTables.get(hash & mask, currentTable);
        if (next != 0) {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            do {
                int entryIndex = next - 1;
                int entry = getHashes()[entryIndex];
                // Comparing the stored upper hash bits first skips equals for chain entries whose
                // hashes differ above the mask.
                if ((entry & hashPrefixMask) == hashPrefix && Objects.equals(key, getKeys()[entryIndex])) {
                    return entryIndex;
                }
                next = entry & mask;
            } while (next != 0);
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isUninitialized() {
        return table == null;
    }

    @Override
    public Set keySet() {
        return new MapView(this, (byte) 1);
    }

    @Override
    public Object put(Object key, Object value) {
        if (isUninitialized()) {
            Checks.checkState("Arrays already allocated", isUninitialized());
            // Before the first allocation modCount holds the expected count. Buckets are the next
            // power of two at or above max(count + 1, 2), at least 4, with overflow capped at
            // 2^30. Example: count 0 gives requested 2, buckets 2, table size 4, log2 2, and empty
            // entry arrays that the growth step below enlarges to length 1.
            int expectedSize = modCount;
            int requested = Math.max(expectedSize + 1, 2);
            int buckets = Integer.highestOneBit(requested);
            if (requested > buckets) {
                buckets += buckets;
                if (buckets <= 0) {
                    buckets = 1073741824;
                }
            }
            int tableSize = Math.max(4, buckets);
            table = HashTables.create(tableSize);
            // Writes log2 of the table size into the low five bits and keeps the upper bits of the
            // previous value.
            modCount = 32 - Integer.numberOfLeadingZeros(tableSize - 1) & 0x1f | modCount & ~0x1f;
            hashes = new int[expectedSize];
            keys = new Object[expectedSize];
            values = new Object[expectedSize];
        }

        Map delegate = delegateMap();
        if (delegate != null) {
            return delegate.put(key, value);
        }

        int[] entryHashes = getHashes();
        Object[] entryKeys = getKeys();
        Object[] entryValues = getValues();
        int newEntryIndex = size;
        int newSize = newEntryIndex + 1;
        int hash = KeyStoreEntries.smearedHash(key);
        int mask = hashMask();
        int bucket = hash & mask;
        Object currentTable = table;
        Objects.requireNonNull(currentTable);
        int next = HashTables.get(bucket, currentTable);
        if (next != 0) {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            int bucketLength = 0;
            // Walks the chain to its tail while counting entries; a matching key only swaps the
            // value, leaving size and modCount unchanged.
            while (true) {
                next--;
                int entry = entryHashes[next];
                int entryPrefix = entry & hashPrefixMask;
                if (entryPrefix == hashPrefix && Objects.equals(key, entryKeys[next])) {
                    Object oldValue = entryValues[next];
                    entryValues[next] = value;
                    return oldValue;
                }

                int nextInChain = entry & mask;
                bucketLength++;
                if (nextInChain == 0) {
                    if (bucketLength >= 9) {
                        // Too many collisions in one bucket: switch to a LinkedHashMap delegate.
                        Map newDelegate = new LinkedHashMap<>(hashMask() + 1, 1.0F);
                        for (int index = 0; index < size; index++) {
                            newDelegate.put(getKeys()[index], getValues()[index]);
                        }
                        table = newDelegate;
                        hashes = null;
                        keys = null;
                        values = null;
                        modCount += 32;
                        return newDelegate.put(key, value);
                    }

                    // The table grows once the entry count would exceed the mask; tables with mask
                    // below 32 grow fourfold, larger ones twofold. Example: adding a fourth entry
                    // at mask 3 gives 16 buckets, a sixteenth at mask 15 gives 64.
                    if (newSize > mask) {
                        mask = resizeTable(mask, (mask < 32 ? 4 : 2) * (mask + 1), hash, newEntryIndex);
                        break;
                    }
                    // Otherwise the new entry is linked after the tail by storing its 1-based
                    // index in the tail's low bits.
                    entryHashes[next] = newSize & mask | entryPrefix;
                    break;
                }
                next = nextInChain;
            }
        } else if (newSize > mask) {
            mask = resizeTable(mask, (mask + 1) * (mask < 32 ? 4 : 2), hash, newEntryIndex);
        } else {
            // An empty bucket with room left takes the new entry as its head.
            Object emptyTable = table;
            Objects.requireNonNull(emptyTable);
            HashTables.set(bucket, newSize, emptyTable);
        }

        int length = getHashes().length;
        // Entry arrays grow by about half, forced odd and capped at 1073741823: lengths run 0, 1,
        // 3, 5, 7, 11, 17.
        if (newSize > length) {
            int newCapacity = Math.min(1073741823, Math.max(1, length >>> 1) + length | 1);
            if (newCapacity != length) {
                hashes = Arrays.copyOf(getHashes(), newCapacity);
                keys = Arrays.copyOf(getKeys(), newCapacity);
                values = Arrays.copyOf(getValues(), newCapacity);
            }
        }

        // Link bits stay 0 because the new entry always ends its chain: appended at the tail, made
        // head of an empty bucket, or placed first in a resized table and then pushed behind the
        // rehashed entries.
        getHashes()[newEntryIndex] = ~mask & hash;
        getKeys()[newEntryIndex] = key;
        getValues()[newEntryIndex] = value;
        size = newSize;
        modCount += 32;
        return null;
    }

    @Override
    public void putAll(Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        Map delegate = delegateMap();
        if (delegate != null) {
            return delegate.remove(key);
        }

        Object value = removeEntry(key);
        // ABSENT lets removeEntry tell a missing key from a stored null; remove reports both as
        // null.
        return value == ABSENT ? null : value;
    }

    public Object removeEntry(Object key) {
        if (!isUninitialized()) {
            int mask = hashMask();
            Object currentTable = table;
            Objects.requireNonNull(currentTable);
            // index is the matching entry's slot or -1 when the key is absent; the value is read
            // before the last entry may be copied over it.
            int index = HashTables.remove(key, null, mask, currentTable, getHashes(), getKeys(), null);
            if (index != -1) {
                Object value = getValues()[index];
                moveLastEntry(index, mask);
                size--;
                modCount += 32;
                return value;
            }
        }

        return ABSENT;
    }

    /** Rebuilds the bucket table with {@code newCapacity} buckets and returns the new mask. */
    public int resizeTable(int mask, int newCapacity, int targetHash, int targetEntryIndex) {
        int newMask = newCapacity - 1;
        Object newTable = HashTables.create(newCapacity);
        // The entry being inserted is placed before the old chains are moved, which leaves it last
        // in its new bucket.
        if (targetEntryIndex != 0) {
            HashTables.set(targetHash & newMask, targetEntryIndex + 1, newTable);
        }

        Object oldTable = table;
        Objects.requireNonNull(oldTable);
        int[] entryHashes = getHashes();
        // No key is hashed again: an entry's hash bits below the old mask equal its old bucket, so
        // prefix OR bucket rebuilds the full hash. Each entry is pushed onto its new bucket's
        // head, and its stored prefix shrinks to the bits above newMask.
        for (int bucket = 0; bucket <= mask; bucket++) {
            int entry;
            for (int next = HashTables.get(bucket, oldTable); next != 0; next = entry & mask) {
                int entryIndex = next - 1;
                entry = entryHashes[entryIndex];
                int hash = ~mask & entry | bucket;
                int newBucket = hash & newMask;
                int newNext = HashTables.get(newBucket, newTable);
                HashTables.set(newBucket, next, newTable);
                entryHashes[entryIndex] = ~newMask & hash | newNext & newMask;
            }
        }

        table = newTable;
        // Example: newMask 15 stores log2 4 in the low bits.
        modCount = 32 - Integer.numberOfLeadingZeros(newMask) & 0x1f | modCount & ~0x1f;
        return newMask;
    }

    @Override
    public int size() {
        Map delegate = delegateMap();
        // The size field is not maintained in delegate mode, so the delegate answers.
        return delegate == null ? size : delegate.size();
    }

    @Override
    public String toString() {
        return MapSupport.toStringImpl(this);
    }

    @Override
    public Collection values() {
        return new CollectionView(this, (byte) 2);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Writes the entry count and then alternating keys and values, in array order or the
        // delegate's iteration order; the transient bucket layout is not written.
        stream.defaultWriteObject();
        stream.writeInt(size());
        Map delegate = delegateMap();
        if (delegate != null) {
            for (Map.Entry entry : (Set<Map.Entry>) delegate.entrySet()) {
                stream.writeObject(entry.getKey());
                stream.writeObject(entry.getValue());
            }
        } else {
            for (int index = 0; index < size; index++) {
                stream.writeObject(getKeys()[index]);
                stream.writeObject(getValues()[index]);
            }
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Entries are re-added through put, so the table and arrays are rebuilt from the default
        // expected count of 0.
        int count = stream.readInt();
        for (int index = 0; index < count; index++) {
            Object key = stream.readObject();
            Object value = stream.readObject();
            put(key, value);
        }
    }

    public int[] getHashes() {
        int[] entryHashes = hashes;
        // Throws NullPointerException when the arrays are absent, that is before the first put and
        // after switching to a delegate.
        Objects.requireNonNull(entryHashes);
        return entryHashes;
    }

    public Object[] getKeys() {
        Object[] entryKeys = keys;
        Objects.requireNonNull(entryKeys);
        return entryKeys;
    }

    public Map delegateMap() {
        Object currentTable = table;
        // A Map in table marks delegate mode; a null or array table yields null.
        return currentTable instanceof Map ? (Map) currentTable : null;
    }

    public Object[] getValues() {
        Object[] entryValues = values;
        Objects.requireNonNull(entryValues);
        return entryValues;
    }
}
