/*
 * Parses protobuf wire-format bytes, keeping only length-delimited field 1 as UTF-8 strings and
 * skipping other fields through Util.skipUnknownField. toByteArray writes the kept strings back as
 * field 1 entries in their stored order. Malformed or truncated input surfaces as
 * ProtoParseException, and mutableCopy gives a message with its own key list, so editing the copy
 * leaves the original unchanged.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A message read without its generated class: it keeps the strings of field 1 (the changed keys
 * of a config update) and skips every other field.
 */
public final class GenericMessage extends ProtoMessage {
    private final List<String> keys;

    private GenericMessage(List<String> keys) {
        this.keys = keys;
    }

    /** Reads the wire form, as DekTemplate.parseFrom does; a truncated or malformed message throws. */
    static GenericMessage parse(byte[] data) throws ProtoParseException {
        List<String> keys = new ArrayList<>();
        DecodeState state = new DecodeState();
        int position = 0;
        try {
            while (position < data.length) {
                position = Util.readVarint32(data, position, state);
                int tag = state.intValue;
                // Tag 10 is field number 1 with wire type 2 (length-delimited); field 1 sent under
                // any other wire type is skipped like an unknown field.
                if (tag == (1 << 3 | 2)) {
                    // The decoders report a bad length by returning 0.
                    int start = Util.readLengthPrefix(position, data.length, state, data);
                    if (start == 0) {
                        throw truncated();
                    }
                    int size = state.intValue;
                    keys.add(new String(data, start, size, StandardCharsets.UTF_8));
                    // Moves past the string's bytes to the next tag.
                    position = start + size;
                } else {
                    position = Util.skipUnknownField(tag, data, position, data.length, state);
                    if (position == 0) {
                        throw new ProtoParseException("Protocol message contained an invalid tag.");
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reads that run past the array inside the varint or skip helpers are reported as the
            // same truncated-input error.
            throw truncated();
        }
        // A skipped field that claims more bytes than remain leaves position past the end, which
        // also counts as truncated.
        if (position > data.length) {
            throw truncated();
        }
        return new GenericMessage(keys);
    }

    private static ProtoParseException truncated() {
        return new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }

    @Override
    public Collection<String> getKeys() {
        return keys;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String key : keys) {
            // Only field 1 is written, so fields skipped at parse are lost: input with fields 1
            // and 2 serializes back to field 1 alone.
            writeBytesField(out, 1, key.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        return new GenericMessage(new ArrayList<>(keys));
    }
}
