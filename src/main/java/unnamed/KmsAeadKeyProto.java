/*
 * Holds a version and an optional nested KmsAeadFormatProto, and converts them to and from wire
 * bytes, reusing the format's own encoding for field 2. When field 2 is absent, params stays null:
 * getParams then returns a fresh empty format, and toByteArray leaves the field out.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A remote (KMS) AEAD key: version (field 1) and its format (field 2). No key material: the key
 * stays in the KMS.
 */
public final class KmsAeadKeyProto extends ProtoMessage {
    private int version;
    private KmsAeadFormatProto params;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KmsAeadKeyProto());
    }

    public int getVersion() {
        return version;
    }

    /** Unset params read as empty ones. */
    public KmsAeadFormatProto getParams() {
        return params != null ? params : new KmsAeadFormatProto();
    }

    public void setParams(KmsAeadFormatProto params) {
        // Null throws NullPointerException, so once set through here, params stays non-null in
        // this instance.
        params.getClass();
        this.params = params;
    }

    public static KmsAeadKeyProto parseFrom(ByteSequence data, ProtoExtensions extensions) throws ProtoParseException {
        WireFields fields = WireFields.parse(data.toByteArray());
        KmsAeadKeyProto key = new KmsAeadKeyProto();
        key.version = fields.getInt(1);
        byte[] params = fields.getBytes(2);
        if (params != null) {
            key.params = KmsAeadFormatProto.parseFrom(params);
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
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        KmsAeadKeyProto copy = new KmsAeadKeyProto();
        copy.version = version;
        // The nested format object is shared with the copy, not duplicated.
        copy.params = params;
        return copy;
    }

    @Override
    public String toString() {
        // With no params set, this prints an empty format.
        return "KmsAeadKey{version=" + version + ", params=" + getParams() + "}";
    }
}
