/*
 * Decodes a protocol-buffer byte array into a map from field number to value in one pass, reading
 * varint tags and then each value by its wire type. The typed getters then pick fields from that
 * map and return 0, null or "" for absent or wrongly typed ones. Any read past the end of the data
 * ends as a ProtoParseException.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one message in the wire format, by field number: varints as Long, length-delimited
 * fields as byte[]. A field that comes twice keeps its last value; fixed-size fields are skipped.
 */
public final class WireFields {
    private final Map<Integer, Object> fields = new HashMap<>();

    private WireFields() {
    }

    public static WireFields parse(byte[] data) throws ProtoParseException {
        WireFields result = new WireFields();
        int position = 0;
        try {
            while (position < data.length) {
                long tag = 0;
                int shift = 0;
                byte b;
                // A varint keeps going while the byte's top bit is set, which makes the signed
                // byte negative; each byte adds seven bits, lowest first.
                do {
                    b = data[position++];
                    tag |= (long) (b & 0x7f) << shift;
                    shift += 7;
                } while (b < 0);
                // Example: bytes 0x08 0x96 0x01 give tag 8, so field 1 with wire type 0, and then
                // value 22 + (1 << 7) = 150.
                int fieldNumber = (int) (tag >>> 3);
                int wireType = (int) (tag & 7);
                if (fieldNumber == 0) {
                    throw new ProtoParseException("Protocol message contained an invalid tag (zero).");
                }
                if (wireType == 0) {
                    long value = 0;
                    shift = 0;
                    do {
                        b = data[position++];
                        value |= (long) (b & 0x7f) << shift;
                        shift += 7;
                    } while (b < 0);
                    result.fields.put(fieldNumber, value);
                } else if (wireType == 2) {
                    int size = 0;
                    shift = 0;
                    do {
                        b = data[position++];
                        size |= (b & 0x7f) << shift;
                        shift += 7;
                    } while (b < 0);
                    // A size too large for an int can read as negative, and a size running past
                    // the end would copy missing bytes, so both count as truncation.
                    if (size < 0 || position + size > data.length) {
                        throw truncated();
                    }
                    byte[] bytes = new byte[size];
                    System.arraycopy(data, position, bytes, 0, size);
                    position += size;
                    result.fields.put(fieldNumber, bytes);
                } else if (wireType == 1) {
                    // Fixed64 and fixed32 values are skipped without bounds checks; a skip past
                    // the end is caught after the loop.
                    position += 8;
                } else if (wireType == 5) {
                    position += 4;
                } else {
                    throw new ProtoParseException("Protocol message contained an invalid tag.");
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A varint that runs off the end of the data surfaces here as truncation.
            throw truncated();
        }
        if (position > data.length) {
            throw truncated();
        }
        return result;
    }

    private static ProtoParseException truncated() {
        return new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }

    /** A varint field as int; 0 when absent. */
    public int getInt(int fieldNumber) {
        Object value = fields.get(fieldNumber);
        // The cast keeps only the low 32 bits of the stored long.
        return value instanceof Long ? (int) (long) (Long) value : 0;
    }

    /** A length-delimited field; null when absent. */
    public byte[] getBytes(int fieldNumber) {
        Object value = fields.get(fieldNumber);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /** A string field; "" when absent. */
    public String getString(int fieldNumber) {
        byte[] value = getBytes(fieldNumber);
        // Bytes are decoded as UTF-8, so absent and empty fields both give "".
        return value == null ? "" : new String(value, java.nio.charset.StandardCharsets.UTF_8);
    }
}
