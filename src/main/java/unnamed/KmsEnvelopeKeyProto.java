/*
 * Holds an envelope AEAD key as a version number plus a nested key format, and converts it to and
 * from wire bytes. parseFrom reads field 1 as the version and parses field 2 with
 * KmsEnvelopeKeyFormat only when it is present. toByteArray writes the fields in the same order
 * and leaves out field 2 when params is unset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * An envelope AEAD key: version (field 1) and its format (field 2), the KEK URI and DEK template.
 */
public final class KmsEnvelopeKeyProto extends ProtoMessage {
    private int version;
    private KmsEnvelopeKeyFormat params;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KmsEnvelopeKeyProto());
    }

    public int getVersion() {
        return version;
    }

    /** Unset params read as empty ones. */
    public KmsEnvelopeKeyFormat getParams() {
        return params != null ? params : new KmsEnvelopeKeyFormat();
    }

    public void setParams(KmsEnvelopeKeyFormat params) {
        // getClass() throws NullPointerException on null, so params stays null only when it was
        // never set or parsed.
        params.getClass();
        this.params = params;
    }

    public static KmsEnvelopeKeyProto parseFrom(ByteSequence data, ProtoExtensions extensions) throws ProtoParseException {
        WireFields fields = WireFields.parse(data.toByteArray());
        KmsEnvelopeKeyProto key = new KmsEnvelopeKeyProto();
        key.version = fields.getInt(1);
        byte[] params = fields.getBytes(2);
        if (params != null) {
            key.params = KmsEnvelopeKeyFormat.parseFrom(params);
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
        KmsEnvelopeKeyProto copy = new KmsEnvelopeKeyProto();
        copy.version = version;
        // The copy shares the same params object; it does not copy it deeply.
        copy.params = params;
        return copy;
    }

    @Override
    public String toString() {
        // Only the version is printed; the KEK URI and the template are left out.
        return "KmsEnvelopeAeadKey{version=" + version + "}";
    }
}
