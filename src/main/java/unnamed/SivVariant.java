/*
 * A fixed set of three named prefix variants, compared by identity; toString gives the name each
 * was created with.
 */
package unnamed;

/**
 * AesSivParameters.Variant: how the ciphertext is prefixed.
 */
public final class SivVariant {
    public static final SivVariant TINK = new SivVariant("TINK");
    public static final SivVariant CRUNCHY = new SivVariant("CRUNCHY");
    public static final SivVariant NO_PREFIX = new SivVariant("NO_PREFIX");
    private final String name;

    /**
     * Private, so the three constants are the only instances and the != check in
     * SivParams.hasIdRequirement holds.
     */
    private SivVariant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
