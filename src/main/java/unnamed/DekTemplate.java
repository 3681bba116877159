/*
 * Holds the three fields of a key template and converts them to and from protobuf wire bytes by
 * hand. toByteArray writes a tag, then a length or varint, for each field; parseFrom walks the
 * tags with the Util decoders, which share one DecodeState. mutableCopy gives ProtoBuilder a fresh
 * instance to change, with the same field values.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A key template message: type_url (field 1), value (field 2, the serialized key format) and
 * output_prefix_type (field 3).
 */
public final class DekTemplate extends ProtoMessage {
    private String typeUrl = "";
    private ByteSequence value = ImmutableBytes.EMPTY;
    private OutputPrefix outputPrefixType = OutputPrefix.UNKNOWN_PREFIX;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new DekTemplate());
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        // getClass throws NullPointerException on null, so typeUrl is never null.
        typeUrl.getClass();
        this.typeUrl = typeUrl;
    }

    public ByteSequence getValue() {
        return value;
    }

    public void setValue(ByteSequence value) {
        value.getClass();
        this.value = value;
    }

    public OutputPrefix getOutputPrefixType() {
        return outputPrefixType;
    }

    public void setOutputPrefixType(OutputPrefix outputPrefixType) {
        this.outputPrefixType = outputPrefixType;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeStringField(out, 1, typeUrl);
        // An empty value writes nothing; parsing such bytes leaves value at ImmutableBytes.EMPTY.
        if (value.size() > 0) {
            writeBytesField(out, 2, value.toByteArray());
        }
        if (outputPrefixType != OutputPrefix.UNKNOWN_PREFIX && outputPrefixType != OutputPrefix.UNRECOGNIZED) {
            // The tag is 3<<3 = 24, wire type 0, so the enum's number follows as a varint.
            writeVarint(out, 3 << 3);
            writeVarint(out, outputPrefixType.number);
        }
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        DekTemplate copy = new DekTemplate();
        copy.typeUrl = typeUrl;
        copy.value = value;
        copy.outputPrefixType = outputPrefixType;
        return copy;
    }

    /** Parses the wire form; fields it does not know are skipped. */
    public static DekTemplate parseFrom(byte[] data, ProtoExtensions extensions) throws ProtoParseException {
        DekTemplate template = new DekTemplate();
        DecodeState state = new DecodeState();
        int position = 0;
        try {
            while (position < data.length) {
                position = Util.readVarint32(data, position, state);
                int tag = state.intValue;
                // Tags 10 (1<<3|2) and 18 (2<<3|2) are length-delimited; for example 0A 03 61 62
                // 63 gives tag 10, length 3, typeUrl "abc", and position 5 ends the loop.
                if (tag == (1 << 3 | 2) || tag == (2 << 3 | 2)) {
                    // The decoders report a bad length by returning 0.
                    int start = Util.readLengthPrefix(position, data.length, state, data);
                    if (start == 0) {
                        throw truncated();
                    }
                    int size = state.intValue;
                    // A field that appears again overwrites the earlier value, so the last one
                    // wins.
                    if (tag == (1 << 3 | 2)) {
                        template.typeUrl = new String(data, start, size, StandardCharsets.UTF_8);
                    } else {
                        // A zero-length value reuses the shared EMPTY instead of making a copy.
                        template.value = size == 0 ? ImmutableBytes.EMPTY : ImmutableBytes.copyOf(data, start, size);
                    }
                    position = start + size;
                } else if (tag == 3 << 3) {
                    position = Util.readVarint32(data, position, state);
                    // A repeated field 3 also keeps only its last number.
                    template.outputPrefixType = OutputPrefix.forNumber(state.intValue);
                } else {
                    position = Util.skipUnknownField(tag, data, position, data.length, state);
                    // A return of 0 means the tag could not be skipped.
                    if (position == 0) {
                        throw new ProtoParseException("Protocol message contained an invalid tag.");
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A varint or field cut off at the end of the array shows up as an index exception and
            // is reported as truncated input.
            throw truncated();
        }
        // A final position past the end means the last field claimed more bytes than were left.
        if (position > data.length) {
            throw truncated();
        }
        return template;
    }

    private static ProtoParseException truncated() {
        return new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }

    @Override
    public String toString() {
        return "DekTemplate{typeUrl=" + typeUrl + ", value=" + value + ", outputPrefixType=" + outputPrefixType + "}";
    }
}
