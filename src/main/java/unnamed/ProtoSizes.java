package unnamed;

/** Size limits of the wire format parser. */
public final class ProtoSizes {
    /** The default nesting depth a parser accepts. */
    public static final int DEFAULT = 100;

    private ProtoSizes() {
    }
}
