package unnamed;

/**
 * AES-SIV parameters: key size and prefix variant.
 */
public final class SivParams {
    public final int keySizeBytes;
    public final SivVariant variant;

    public SivParams(int keySizeBytes, SivVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    /** Every variant but NO_PREFIX writes the key id into the output, so it needs one. */
    public boolean hasIdRequirement() {
        return variant != SivVariant.NO_PREFIX;
    }
}
