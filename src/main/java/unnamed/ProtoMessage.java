package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * A generated protocol message: it writes itself in the wire format, and gives a mutable copy of
 * itself to a builder that must not change a message already built (ProtoBuilder.copyOnWrite).
 */
public abstract class ProtoMessage {

    public abstract byte[] toByteArray();

    /**
     * Parses a message whose generated class is not known here; registry names the extensions to
     * read, and this build has none.
     */
    public static ProtoMessage parseFrom(byte[] bytes, ProtoExtensions registry) throws ProtoParseException {
        return GenericMessage.parse(bytes);
    }

    /** The keys a message lists; null when it lists none. */
    public Collection<String> getKeys() {
        return null;
    }

    /** A copy of this message with the same field values. */
    protected abstract ProtoMessage mutableCopy();

    /** Writes a varint (7 bits a byte, low bits first). */
    protected static void writeVarint(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7f) != 0) {
            out.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    /** Writes a length-delimited field (wire type 2). */
    protected static void writeBytesField(ByteArrayOutputStream out, int fieldNumber, byte[] bytes) {
        writeVarint(out, fieldNumber << 3 | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** A proto3 string field: the empty string is not written. */
    protected static void writeStringField(ByteArrayOutputStream out, int fieldNumber, String value) {
        if (!value.isEmpty()) {
            writeBytesField(out, fieldNumber, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A proto3 int32 field: 0 is not written. */
    protected static void writeIntField(ByteArrayOutputStream out, int fieldNumber, int value) {
        if (value != 0) {
            writeVarint(out, fieldNumber << 3);
            writeVarint(out, value);
        }
    }

    /** The wire form as an immutable byte sequence. */
    public ImmutableBytes toByteString() {
        byte[] bytes = toByteArray();
        return ImmutableBytes.copyOf(bytes, 0, bytes.length);
    }
}
