package unnamed;

import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;

/**
 * The parameters of an envelope AEAD key: a remote key-encryption key (kekUri) wraps fresh
 * data-encryption keys made with dekParameters.
 */
public final class KmsEnvelopeKeyParams extends AeadParameters {
    public final LegacyKmsEnvelopeAeadParameters.Variant variant;
    public final String kekUri;
    public final DekStrategy dekParsingStrategy;
    public final AeadParameters dekParameters;

    public KmsEnvelopeKeyParams(LegacyKmsEnvelopeAeadParameters.Variant variant, String kekUri, DekStrategy dekParsingStrategy, AeadParameters dekParameters) {
        this.variant = variant;
        this.kekUri = kekUri;
        this.dekParsingStrategy = dekParsingStrategy;
        this.dekParameters = dekParameters;
    }

    /** Only the TINK variant puts a key id in front of the output. */
    @Override
    public boolean hasIdRequirement() {
        return variant != LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX;
    }

    @Override
    public String toString() {
        return "KmsEnvelopeKeyParams(kekUri: " + kekUri + ", variant: " + variant
            + ", dekParsingStrategy: " + dekParsingStrategy + ", dekParametersForNewKeys: " + dekParameters + ")";
    }
}
