package unnamed;

/**
 * A repeated int32 field, kept as ints.
 */
public interface ProtoIntList extends ProtoList {
    void addInt(int value);
}
