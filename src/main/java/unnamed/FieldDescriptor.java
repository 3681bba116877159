package unnamed;

/**
 * Describes a value a decoder reads: here, whether it may be null.
 */
public interface FieldDescriptor {
    boolean isNullable();
}
