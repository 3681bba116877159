package unnamed;

/**
 * How a key's output is prefixed (the OutputPrefixType of a key template), with its wire number.
 */
public enum OutputPrefix {
    UNKNOWN_PREFIX(0),
    TINK(1),
    LEGACY(2),
    RAW(3),
    CRUNCHY(4),
    UNRECOGNIZED(-1);

    public final int number;

    OutputPrefix(int number) {
        this.number = number;
    }

    /** The constant for a wire number; numbers no constant has give UNRECOGNIZED. */
    public static OutputPrefix forNumber(int number) {
        for (OutputPrefix prefix : values()) {
            if (prefix.number == number) {
                return prefix;
            }
        }
        return UNRECOGNIZED;
    }
}
