/*
 * Maps Tink's HmacParameters to and from the local proto types. HASH_TYPES pairs proto hashes with
 * Tink hash types and is read in the Tink-to-proto direction when serializing. toVariant and
 * toOutputPrefix translate output prefix types both ways. toParamsProto builds the nested params
 * message through a ProtoBuilder.
 */
package unnamed;

import com.google.crypto.tink.mac.HmacParameters;
import java.security.GeneralSecurityException;

/**
 * Converts between the HMAC parameters and their proto form: hash types, output prefix types and
 * the params message.
 */
public final class HmacProtoConverter {
    /**
     * Only the five concrete hashes are paired. UNKNOWN_HASH and UNRECOGNIZED have no partner, so
     * they cannot be converted.
     */
    public static final EnumMapping HASH_TYPES = new EnumMapping()
        .add(HashTypeProto.SHA1, HmacParameters.HashType.SHA1)
        .add(HashTypeProto.SHA224, HmacParameters.HashType.SHA224)
        .add(HashTypeProto.SHA256, HmacParameters.HashType.SHA256)
        .add(HashTypeProto.SHA384, HmacParameters.HashType.SHA384)
        .add(HashTypeProto.SHA512, HmacParameters.HashType.SHA512);

    private HmacProtoConverter() {
    }

    public static HmacParameters.Variant toVariant(OutputPrefix outputPrefixType) throws GeneralSecurityException {
        switch (outputPrefixType) {
            case TINK:
                return HmacParameters.Variant.TINK;
            case CRUNCHY:
                return HmacParameters.Variant.CRUNCHY;
            case LEGACY:
                return HmacParameters.Variant.LEGACY;
            case RAW:
                // RAW is the proto name for Tink's NO_PREFIX variant; the other three names match.
                return HmacParameters.Variant.NO_PREFIX;
            default:
                // Any other constant is rejected, and the message reports its wire number.
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number);
        }
    }

    /**
     * Inverse of toVariant. Each variant is compared with equals, so an unlisted variant, or null,
     * reaches the exception.
     */
    public static OutputPrefix toOutputPrefix(HmacParameters.Variant variant) throws GeneralSecurityException {
        if (HmacParameters.Variant.TINK.equals(variant)) {
            return OutputPrefix.TINK;
        }
        if (HmacParameters.Variant.CRUNCHY.equals(variant)) {
            return OutputPrefix.CRUNCHY;
        }
        if (HmacParameters.Variant.NO_PREFIX.equals(variant)) {
            return OutputPrefix.RAW;
        }
        if (HmacParameters.Variant.LEGACY.equals(variant)) {
            return OutputPrefix.LEGACY;
        }
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }

    /** The params message: the hash and the tag size without the output prefix. */
    public static HmacParamsProto toParamsProto(HmacParameters parameters) throws GeneralSecurityException {
        // A Tink hash with no pair gives null and then an exception, instead of a message carrying
        // UNKNOWN_HASH.
        Object hash = HASH_TYPES.reverse.get(parameters.getHashType());
        if (hash == null) {
            throw new GeneralSecurityException("Unable to serialize HashType " + parameters.getHashType());
        }
        ProtoBuilder builder = HmacParamsProto.newBuilder();
        // Stores the cryptographic tag size, which excludes the output prefix. A 16-byte tag with
        // a TINK prefix (5 bytes) stores 16, not 21.
        builder.copyOnWrite();
        ((HmacParamsProto) builder.instance).setTagSize(parameters.getCryptographicTagSizeBytes());
        builder.copyOnWrite();
        ((HmacParamsProto) builder.instance).setHash((HashTypeProto) hash);
        return (HmacParamsProto) builder.build();
    }
}
