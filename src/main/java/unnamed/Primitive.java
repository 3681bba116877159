package unnamed;

import com.google.crypto.tink.proto.KeyData;
import java.security.GeneralSecurityException;

/**
 * A key in its proto form (a key serialization): the key type's URL, the serialized key message,
 * what key material it carries, its output prefix type and, for prefixed keys, the key id.
 */
public final class Primitive {
    public final String typeUrl;
    public final ByteSequence value;
    public final KeyData.KeyMaterialType keyMaterial;
    public final OutputPrefix outputPrefixType;
    public final Integer idRequirement;

    private Primitive(String typeUrl, ByteSequence value, KeyData.KeyMaterialType keyMaterial, OutputPrefix outputPrefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterial = keyMaterial;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }

    /** RAW keys have no id; every other prefix type needs one. */
    public static Primitive create(String typeUrl, ByteSequence value, KeyData.KeyMaterialType keyMaterial, OutputPrefix outputPrefixType, Integer idRequirement) throws GeneralSecurityException {
        if (outputPrefixType == OutputPrefix.RAW) {
            if (idRequirement != null) {
                throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
            }
        } else if (idRequirement == null) {
            throw new GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.");
        }
        return new Primitive(typeUrl, value, keyMaterial, outputPrefixType, idRequirement);
    }
}
