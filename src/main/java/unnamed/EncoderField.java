package unnamed;

/**
 * An encoder's field: its name, and whether deep values may be written truncated.
 */
public class EncoderField {
    public final String name;
    public final boolean truncatable;

    public EncoderField(String name, boolean truncatable) {
        this.name = name;
        this.truncatable = truncatable;
    }

    public void write(Object value, EncodingSink sink) {
        sink.writeValue(value, name);
    }
}
