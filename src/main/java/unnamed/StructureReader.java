package unnamed;

/**
 * Reads the elements of a structure by index.
 */
public interface StructureReader {
    /** Ends reading the structure field describes. */
    void clearField(FieldDescriptor field);

    boolean hasField(FieldDescriptor field, int index);

    byte getRepeatedByte(CompositeDescriptor field, int index);

    char getRepeatedChar(CompositeDescriptor field, int index);

    short getRepeatedShort(CompositeDescriptor field, int index);

    int getRepeatedInt(FieldDescriptor field, int index);

    long getRepeatedLong(FieldDescriptor field, int index);

    float getRepeatedFloat(FieldDescriptor field, int index);

    double getRepeatedDouble(FieldDescriptor field, int index);

    String getRepeatedString(FieldDescriptor field, int index);

    FieldReader getRepeatedMessage(CompositeDescriptor field, int index);

    Object getExtension(FieldDescriptor container, int number, ValueDeserializer descriptor, Object defaultValue);

    /** As getExtension, for a value that may be null. */
    Object getOptionalExtension(FieldDescriptor container, int number, ValueDeserializer descriptor, Object defaultValue);
}
