/*
 * Protobuf-style HMAC key holding a version, nested HmacParamsProto and raw key bytes. parseFrom
 * decodes fields by number through WireFields. toByteArray writes the version, then params and key
 * bytes only when present. mutableCopy backs ProtoBuilder's copy-on-write.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * An HMAC key message: version (field 1), params (field 2) and the key bytes (field 3).
 */
public final class HmacKeyProto extends ProtoMessage {
    private int version;
    private HmacParamsProto params;
    /**
     * Starts as the shared empty sequence, so the field is never null and size() can be checked
     * without a null test.
     */
    private ByteSequence keyValue = ImmutableBytes.EMPTY;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new HmacKeyProto());
    }

    public int getVersion() {
        return version;
    }

    /** Unset params read as empty ones. */
    public HmacParamsProto getParams() {
        return params != null ? params : new HmacParamsProto();
    }

    public void setParams(HmacParamsProto params) {
        params.getClass();
        this.params = params;
    }

    public ByteSequence getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(ByteSequence keyValue) {
        // Rejects null before assignment, which keeps keyValue non-null.
        keyValue.getClass();
        this.keyValue = keyValue;
    }

    public static HmacKeyProto parseFrom(ByteSequence data, ProtoExtensions extensions) throws ProtoParseException {
        WireFields fields = WireFields.parse(data.toByteArray());
        HmacKeyProto key = new HmacKeyProto();
        key.version = fields.getInt(1);
        byte[] params = fields.getBytes(2);
        if (params != null) {
            key.params = HmacParamsProto.parseFrom(params);
        }
        byte[] value = fields.getBytes(3);
        if (value != null) {
            // The bytes are copied, so the key does not alias the parse buffer. An absent field
            // leaves keyValue as EMPTY.
            key.keyValue = ImmutableBytes.copyOf(value, 0, value.length);
        }
        return key;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeIntField(out, 1, version);
        if (params != null) {
            writeBytesField(out, 2, params.toByteArray());
        }
        // An empty key is skipped. An empty value and an unset one therefore serialize
        // identically, and both read back as EMPTY.
        if (keyValue.size() > 0) {
            writeBytesField(out, 3, keyValue.toByteArray());
        }
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        HmacKeyProto copy = new HmacKeyProto();
        copy.version = version;
        copy.params = params;
        // Shallow copy: the params and keyValue references are shared, not duplicated.
        copy.keyValue = keyValue;
        return copy;
    }
}
