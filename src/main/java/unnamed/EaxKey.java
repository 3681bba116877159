package unnamed;

/**
 * An AES-EAX key: parameters, key bytes, output prefix and the optional id.
 */
public final class EaxKey {
    public final EaxParams parameters;
    public final KeyMaterial keyBytes;
    public final ByteSeq outputPrefix;
    public final Integer idRequirement;

    public EaxKey(EaxParams parameters, KeyMaterial keyBytes, ByteSeq outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
