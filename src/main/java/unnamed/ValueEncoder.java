package unnamed;

/**
 * Encodes one field's value; kind 0 writes nothing.
 */
public class ValueEncoder {
    public final int kind;

    public ValueEncoder(int kind) {
        this.kind = kind;
    }
}
