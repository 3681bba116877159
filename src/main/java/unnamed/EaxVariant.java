/*
 * Three fixed instances stand for the prefix variants. The constructor is private, so no others
 * exist and the values can be compared with ==, as EaxParams does.
 */
package unnamed;

/**
 * AesEaxParameters.Variant: how the ciphertext is prefixed.
 */
public final class EaxVariant {
    public static final EaxVariant TINK = new EaxVariant("TINK");
    public static final EaxVariant CRUNCHY = new EaxVariant("CRUNCHY");
    public static final EaxVariant NO_PREFIX = new EaxVariant("NO_PREFIX");
    private final String name;

    private EaxVariant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
