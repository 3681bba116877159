/*
 * A Tink AEAD key for legacy KMS envelope encryption, identified by its parameters and an optional
 * id. create enforces the pairing of variant and id, and the constructor then derives the output
 * prefix once. equalsKey compares variant, KEK URI, DEK parameters and id.
 */
package unnamed;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.aead.AeadKey;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;
import com.google.crypto.tink.internal.OutputPrefixUtil;
import com.google.crypto.tink.util.Bytes;
import java.security.GeneralSecurityException;
import java.util.Objects;

/**
 * An envelope AEAD key: its parameters and, for the TINK variant, the key id put in front of the
 * output (outputPrefix: the 5 prefix bytes, empty for NO_PREFIX).
 */
public final class KmsEnvelopeKey extends AeadKey {
    public final KmsEnvelopeKeyParams parameters;
    public final Integer idRequirement;
    public final Bytes outputPrefix;

    /**
     * Performs no validation: with the TINK variant and a null id, the prefix falls back to empty.
     */
    public KmsEnvelopeKey(KmsEnvelopeKeyParams parameters, Integer idRequirement) {
        this.parameters = parameters;
        this.idRequirement = idRequirement;
        // Computed once here. For TINK with id 7, getTinkOutputPrefix gives five bytes, 01 00 00
        // 00 07: a version byte followed by the id as a big-endian int.
        this.outputPrefix = parameters.variant == LegacyKmsEnvelopeAeadParameters.Variant.TINK && idRequirement != null
            ? OutputPrefixUtil.getTinkOutputPrefix(idRequirement) : OutputPrefixUtil.EMPTY_PREFIX;
    }

    /** The TINK variant needs an id; NO_PREFIX must have none. */
    public static KmsEnvelopeKey create(KmsEnvelopeKeyParams parameters, Integer idRequirement) throws GeneralSecurityException {
        // Rejecting these pairings keeps the prefix consistent with the id: TINK keys carry one,
        // and NO_PREFIX keys carry none.
        if (parameters.variant == LegacyKmsEnvelopeAeadParameters.Variant.TINK && idRequirement == null) {
            throw new GeneralSecurityException("For given Variant TINK the value of idRequirement must be non-null");
        }
        if (parameters.variant == LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX && idRequirement != null) {
            throw new GeneralSecurityException("For given Variant NO_PREFIX the value of idRequirement must be null");
        }
        return new KmsEnvelopeKey(parameters, idRequirement);
    }

    @Override
    public Bytes getOutputPrefix() {
        return outputPrefix;
    }

    @Override
    public KmsEnvelopeKeyParams getParameters() {
        return parameters;
    }

    @Override
    public Integer getIdRequirementOrNull() {
        return idRequirement;
    }

    @Override
    public boolean equalsKey(Key other) {
        if (!(other instanceof KmsEnvelopeKey)) {
            return false;
        }
        KmsEnvelopeKey that = (KmsEnvelopeKey) other;
        // Objects.equals lets two null ids match; the output prefix needs no comparison because it
        // follows from the variant and the id.
        return that.parameters.variant == parameters.variant && that.parameters.kekUri.equals(parameters.kekUri)
            && that.parameters.dekParameters.equals(parameters.dekParameters) && Objects.equals(that.idRequirement, idRequirement);
    }
}
