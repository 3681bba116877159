/*
 * Defines the callbacks a serializer calls to write one structure's fields, one method per
 * primitive type plus nested, serializable and nullable values, each addressed by the field's
 * descriptor or layout and its element index, with endStructure closing the structure.
 */
package unnamed;

public interface FieldWriter {
    /**
     * Defaults to true, so fields that still hold their default value are written unless an
     * implementation overrides this.
     */
    default boolean shouldWriteDefault(FieldDescriptor descriptor) {
        return true;
    }

    ValueWriter writeInlineElement(FieldLayout layout, int index);

    void writeFloatElement(FieldDescriptor descriptor, int index, float value);

    void endStructure(FieldDescriptor descriptor);

    void writeLongElement(FieldDescriptor descriptor, int index, long value);

    void writeBooleanElement(FieldDescriptor descriptor, int index, boolean value);

    void writeSerializableElement(FieldDescriptor descriptor, int index, ValueSerializer serializer, Object value);

    void writeDoubleElement(FieldDescriptor descriptor, int index, double value);

    void writeByteElement(FieldLayout layout, int index, byte value);

    void writeShortElement(FieldLayout layout, int index, short value);

    /**
     * Unlike its siblings, this takes the index and value first and the descriptor last, so
     * callers must pass arguments in that order.
     */
    void writeIntElement(int index, int value, FieldDescriptor descriptor);

    void writeStringElement(FieldDescriptor descriptor, int index, String value);

    void writeCharElement(FieldLayout layout, int index, char value);

    void writeNullableSerializableElement(FieldDescriptor descriptor, int index, ValueSerializer serializer, Object value);
}
