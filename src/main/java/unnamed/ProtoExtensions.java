package unnamed;

/**
 * The extension registry passed to the proto parsers; the messages here have no extensions, so
 * only the empty registry exists.
 */
public final class ProtoExtensions {
    private static final ProtoExtensions EMPTY = new ProtoExtensions();

    private ProtoExtensions() {
    }

    public static ProtoExtensions empty() {
        return EMPTY;
    }
}
