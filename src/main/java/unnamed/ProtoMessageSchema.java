package unnamed;

/**
 * The schema of a generated message, which also parses the message as a group (fields up to the
 * end-group tag that matches tag).
 */
public abstract class ProtoMessageSchema implements ProtoSchema {
    /** Returns the position after the end-group tag. */
    public abstract int parseGroup(Object message, byte[] buffer, int offset, int limit, int tag, DecodeState state);
}
