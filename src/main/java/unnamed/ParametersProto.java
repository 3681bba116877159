package unnamed;

/**
 * Parameters in their proto form (a key template): the key type's URL, the output prefix type and
 * the serialized key format message.
 */
public final class ParametersProto {
    public final String typeUrl;
    public final OutputPrefix outputPrefixType;
    public final ByteSequence value;

    private ParametersProto(String typeUrl, OutputPrefix outputPrefixType, ByteSequence value) {
        this.typeUrl = typeUrl;
        this.outputPrefixType = outputPrefixType;
        this.value = value;
    }

    public static ParametersProto create(String typeUrl, OutputPrefix outputPrefixType, ByteSequence value) {
        return new ParametersProto(typeUrl, outputPrefixType, value);
    }
}
