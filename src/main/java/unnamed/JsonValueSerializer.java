/*
 * kotlinx.serialization serializer for the JsonElement sealed hierarchy. Decoding converts the
 * decoder with JsonCodecs.asJsonDecoder and reads one JSON value from it. Encoding first passes
 * the encoder to JsonCodecs.verifyEncoder, then dispatches on the runtime subtype to the scalar,
 * map or list serializer.
 */
package unnamed;

public final class JsonValueSerializer implements TypeSerializer {
    public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();
    /**
     * Built once at class load, with no element descriptors; the builder action created with byte
     * 8 fills it in.
     */
    public static final BuiltDescriptor descriptor = DescriptorBuilders.buildDescriptor("kotlinx.serialization.json.JsonElement", DescriptorKind.SEALED, new Descriptor[0], new DescriptorBuilderAction((byte) 8));

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return JsonCodecs.asJsonDecoder(decoder).decodeJsonValue();
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        JsonValue value = (JsonValue) obj;
        JsonCodecs.verifyEncoder(encoder);
        if (value instanceof JsonScalar) {
            encoder.encodeSerializableValue(JsonScalarSerializer.INSTANCE, value);
            return;
        }
        if (value instanceof JsonMap) {
            encoder.encodeSerializableValue(JsonMapSerializer.INSTANCE, value);
        } else if (value instanceof JsonList) {
            encoder.encodeSerializableValue(JsonListSerializer.INSTANCE, value);
        } else {
            // Reached only for a JsonValue that is none of the three handled subtypes.
            Log2.noWhenBranchMatched();
        }
    }
}
