package unnamed;

/**
 * AES-EAX parameters: key size, IV size, tag size and prefix variant.
 */
public final class EaxParams {
    public final int keySizeBytes;
    public final int ivSizeBytes;
    public final int tagSizeBytes;
    public final EaxVariant variant;

    public EaxParams(int keySizeBytes, int ivSizeBytes, int tagSizeBytes, EaxVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }

    /** Every variant but NO_PREFIX writes the key id into the output, so it needs one. */
    public boolean hasIdRequirement() {
        return variant != EaxVariant.NO_PREFIX;
    }
}
