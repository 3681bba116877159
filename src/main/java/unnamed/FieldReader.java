package unnamed;

/**
 * Reads single values: primitives, strings, enums, and the reader of a nested structure.
 */
public interface FieldReader {
    /** False when the next value is null. */
    boolean hasPresence();

    boolean getBoolean();

    byte getByte();

    short getShort();

    char getChar();

    int getInt();

    long getLong();

    float getFloat();

    double getDouble();

    String getString();

    /** The index of the enum constant read. */
    int getEnumValue(FieldDescriptor field);

    /** The reader of an inline value of field's type. */
    FieldReader getMessageFor(FieldDescriptor field);

    /** Starts reading the structure field describes. */
    StructureReader getBuilderFor(FieldDescriptor field);

    /** Reads a value with its deserializer. */
    default Object readValue(ValueDeserializer deserializer) {
        return deserializer.deserialize(this);
    }
}
