package unnamed;

/**
 * Describes a structure (a class, list or map) whose elements are read by index.
 */
public interface CompositeDescriptor extends FieldDescriptor {
    /** The descriptor of the element at index. */
    FieldDescriptor elementAt(int index);
}
