package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The key format of an envelope AEAD key: the key-encryption key's URI (field 1) and the template
 * of the data-encryption keys (field 2).
 */
public final class KmsEnvelopeKeyFormat extends ProtoMessage {
    private String kekUri = "";
    private DekTemplate dekTemplate;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KmsEnvelopeKeyFormat());
    }

    public String getKekUri() {
        return kekUri;
    }

    public void setKekUri(String kekUri) {
        kekUri.getClass();
        this.kekUri = kekUri;
    }

    /** An unset template reads as an empty one. */
    public DekTemplate getDekTemplate() {
        return dekTemplate != null ? dekTemplate : new DekTemplate();
    }

    public void setDekTemplate(DekTemplate dekTemplate) {
        dekTemplate.getClass();
        this.dekTemplate = dekTemplate;
    }

    public static KmsEnvelopeKeyFormat parseFrom(ByteSequence data, ProtoExtensions extensions) throws ProtoParseException {
        return parseFrom(data.toByteArray());
    }

    /** Parses the wire form; fields it does not know are skipped. */
    static KmsEnvelopeKeyFormat parseFrom(byte[] data) throws ProtoParseException {
        WireFields fields = WireFields.parse(data);
        KmsEnvelopeKeyFormat format = new KmsEnvelopeKeyFormat();
        format.kekUri = fields.getString(1);
        byte[] dekTemplate = fields.getBytes(2);
        if (dekTemplate != null) {
            format.dekTemplate = DekTemplate.parseFrom(dekTemplate, ProtoExtensions.empty());
        }
        return format;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeStringField(out, 1, kekUri);
        if (dekTemplate != null) {
            writeBytesField(out, 2, dekTemplate.toByteArray());
        }
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        KmsEnvelopeKeyFormat copy = new KmsEnvelopeKeyFormat();
        copy.kekUri = kekUri;
        copy.dekTemplate = dekTemplate;
        return copy;
    }
}
