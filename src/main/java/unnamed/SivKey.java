package unnamed;

/**
 * An AES-SIV key: parameters, key bytes, output prefix and the optional id.
 */
public final class SivKey {
    public final SivParams parameters;
    public final KeyMaterial keyBytes;
    public final ByteSeq outputPrefix;
    public final Integer idRequirement;

    public SivKey(SivParams parameters, KeyMaterial keyBytes, ByteSeq outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
