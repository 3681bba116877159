package unnamed;

/**
 * The registers of the protobuf-lite array decoders: each read leaves its value here (an int, a
 * long or an object) and returns the position after it. recursionDepth counts nested messages
 * and groups (Util.checkRecursionDepth).
 */
public final class DecodeState {
    public int intValue;
    public long longValue;
    public Object objectValue;
    public int recursionDepth;
}
