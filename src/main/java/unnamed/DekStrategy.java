package unnamed;

/**
 * Which AEAD an envelope key assumes when it parses a data-encryption key; label is the name shown
 * in messages.
 */
public enum DekStrategy {
    ASSUME_AES_GCM("ASSUME_AES_GCM"),
    ASSUME_XCHACHA("ASSUME_XCHACHA20POLY1305"),
    ASSUME_CHACHA("ASSUME_CHACHA20POLY1305"),
    ASSUME_AES_CTR_HMAC("ASSUME_AES_CTR_HMAC"),
    ASSUME_AES_EAX("ASSUME_AES_EAX"),
    ASSUME_AES_GCM_SIV("ASSUME_AES_GCM_SIV");

    public final String label;

    DekStrategy(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
