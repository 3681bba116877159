package unnamed;

import java.util.Arrays;

/**
 * The fields of a message that its schema does not know, kept as (tag, value) pairs in the order
 * read: a Long for varints and fixed64, an Integer for fixed32, ImmutableBytes for
 * length-delimited fields, a nested store for groups.
 */
public final class UnknownFieldStore {
    public int count;
    public int[] tags;
    public Object[] objects;

    private UnknownFieldStore() {
        tags = new int[8];
        objects = new Object[8];
    }

    public static UnknownFieldStore create() {
        return new UnknownFieldStore();
    }

    public void store(int tag, Object value) {
        if (count == tags.length) {
            int capacity = count * 2;
            tags = Arrays.copyOf(tags, capacity);
            objects = Arrays.copyOf(objects, capacity);
        }
        tags[count] = tag;
        objects[count] = value;
        count++;
    }
}
