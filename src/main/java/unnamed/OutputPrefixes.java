package unnamed;

import java.nio.ByteBuffer;

/**
 * Tink's output prefixes: TINK is byte 1 then the 4-byte big-endian key id, the legacy (CRUNCHY)
 * prefix is byte 0 then the id, and NO_PREFIX is empty.
 */
public final class OutputPrefixes {
    public static final ByteSeq EMPTY = new ByteSeq(new byte[0]);

    private OutputPrefixes() {
    }

    public static ByteSeq tinkPrefix(Integer id) {
        return new ByteSeq(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    public static ByteSeq legacyPrefix(Integer id) {
        return new ByteSeq(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }
}
