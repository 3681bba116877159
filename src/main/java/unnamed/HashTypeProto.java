package unnamed;

/**
 * The hash function of a key proto (Tink's HashType enum), with its wire number.
 */
public enum HashTypeProto {
    UNKNOWN_HASH(0),
    SHA1(1),
    SHA384(2),
    SHA256(3),
    SHA512(4),
    SHA224(5),
    UNRECOGNIZED(-1);

    public final int number;

    HashTypeProto(int number) {
        this.number = number;
    }

    /** The constant for a wire number; numbers no constant has give UNRECOGNIZED. */
    public static HashTypeProto forNumber(int number) {
        for (HashTypeProto hash : values()) {
            if (hash.number == number) {
                return hash;
            }
        }
        return UNRECOGNIZED;
    }
}
