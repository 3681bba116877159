package unnamed;

/**
 * How one message type is created, parsed from a buffer and frozen.
 */
public interface ProtoSchema {
    ProtoMessage newInstance();

    /** Parses buffer[offset, limit) into message; the registers carry values and depth. */
    void mergeFrom(Object message, byte[] buffer, int offset, int limit, DecodeState state);

    void makeImmutable(Object message);
}
