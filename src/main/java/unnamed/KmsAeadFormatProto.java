/*
 * Holds one string, the key URI, and converts it to and from protobuf wire bytes as field 1,
 * through WireFields and the ProtoMessage write helpers; an unset URI is the empty string.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The key format of a remote (KMS) AEAD key: the key's URI (field 1).
 */
public final class KmsAeadFormatProto extends ProtoMessage {
    private String keyUri = "";

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KmsAeadFormatProto());
    }

    public String getKeyUri() {
        return keyUri;
    }

    public void setKeyUri(String keyUri) {
        // A null URI throws NullPointerException before the field changes.
        keyUri.getClass();
        this.keyUri = keyUri;
    }

    public static KmsAeadFormatProto parseFrom(ByteSequence data, ProtoExtensions extensions) throws ProtoParseException {
        // The extensions argument is not consulted; the sequence is turned into an array and
        // decoded as a plain message.
        return parseFrom(data.toByteArray());
    }

    static KmsAeadFormatProto parseFrom(byte[] data) throws ProtoParseException {
        KmsAeadFormatProto format = new KmsAeadFormatProto();
        format.keyUri = WireFields.parse(data).getString(1);
        return format;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeStringField(out, 1, keyUri);
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        // The copy shares the URI string, which is immutable, so that is enough.
        KmsAeadFormatProto copy = new KmsAeadFormatProto();
        copy.keyUri = keyUri;
        return copy;
    }

    @Override
    public String toString() {
        return "KmsAeadKeyFormat{keyUri=" + keyUri + "}";
    }
}
