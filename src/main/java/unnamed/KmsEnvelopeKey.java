package unnamed;

/**
 * An envelope AEAD key: its parameters and, for the TINK variant, the key id put in front of the
 * output.
 */
public final class KmsEnvelopeKey {
    public final KmsEnvelopeKeyParams parameters;
    public final Integer idRequirement;

    public KmsEnvelopeKey(KmsEnvelopeKeyParams parameters, Integer idRequirement) {
        this.parameters = parameters;
        this.idRequirement = idRequirement;
    }
}
