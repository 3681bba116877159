/*
 * Protobuf-style message for an HMAC key format. parseFrom reads fields 1 to 3 through WireFields,
 * and toByteArray writes them back with ProtoMessage's field writers. mutableCopy serves
 * ProtoBuilder's copy-on-write. The nested params are parsed and serialized by HmacParamsProto.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The key format of an HMAC key: params (field 1), key size in bytes (field 2), version (field 3).
 */
public final class HmacFormatProto extends ProtoMessage {
    private HmacParamsProto params;
    private int keySize;
    private int version;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new HmacFormatProto());
    }

    /** Unset params read as empty ones. */
    public HmacParamsProto getParams() {
        // Every call on an unset field returns a new instance, so changes made to the returned
        // object are not stored here.
        return params != null ? params : new HmacParamsProto();
    }

    public void setParams(HmacParamsProto params) {
        // A null argument throws NullPointerException before the field is assigned.
        params.getClass();
        this.params = params;
    }

    public int getKeySize() {
        return keySize;
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public int getVersion() {
        return version;
    }

    public static HmacFormatProto parseFrom(ByteSequence data, ProtoExtensions extensions) throws ProtoParseException {
        WireFields fields = WireFields.parse(data.toByteArray());
        HmacFormatProto format = new HmacFormatProto();
        // When field 1 is absent, params stays null, so toByteArray omits it as well.
        byte[] params = fields.getBytes(1);
        if (params != null) {
            format.params = HmacParamsProto.parseFrom(params);
        }
        format.keySize = fields.getInt(2);
        format.version = fields.getInt(3);
        return format;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            writeBytesField(out, 1, params.toByteArray());
        }
        writeIntField(out, 2, keySize);
        writeIntField(out, 3, version);
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        HmacFormatProto copy = new HmacFormatProto();
        // Shallow copy: the params object is shared between the original and the copy.
        copy.params = params;
        copy.keySize = keySize;
        copy.version = version;
        return copy;
    }
}
