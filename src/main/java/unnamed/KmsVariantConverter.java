package unnamed;

import com.google.crypto.tink.aead.LegacyKmsAeadParameters;
import java.security.GeneralSecurityException;

/**
 * The output prefix type of a remote (KMS) AEAD key's variant: TINK, or RAW for NO_PREFIX.
 */
public final class KmsVariantConverter {
    private KmsVariantConverter() {
    }

    public static OutputPrefix toOutputPrefix(LegacyKmsAeadParameters.Variant variant) throws GeneralSecurityException {
        if (LegacyKmsAeadParameters.Variant.TINK.equals(variant)) {
            return OutputPrefix.TINK;
        }
        if (LegacyKmsAeadParameters.Variant.NO_PREFIX.equals(variant)) {
            return OutputPrefix.RAW;
        }
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }
}
