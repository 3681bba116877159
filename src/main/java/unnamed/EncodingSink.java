package unnamed;

/**
 * Where encoded fields are written.
 */
public interface EncodingSink {
    void writeTruncated(Object value, String name);

    void writeValue(Object value, String name);
}
