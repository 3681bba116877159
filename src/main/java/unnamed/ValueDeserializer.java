package unnamed;

/**
 * Reads one value of its type from a decoder.
 */
public interface ValueDeserializer {
    FieldDescriptor getDescriptor();

    Object deserialize(FieldReader reader);
}
