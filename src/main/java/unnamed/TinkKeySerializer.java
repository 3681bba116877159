/*
 * Implements several Tink serialization and primitive-creation callbacks, plus a component
 * factory, in one class; the variant byte picks the key type each method handles: HMAC, legacy KMS
 * AEAD or legacy KMS envelope AEAD. parseKey and parseParameters check the type URL, parse the
 * proto, reject nonzero versions and build Tink key or parameter objects. serializeKey and
 * serializeParameters go the other way and map variants to output prefix types. createPrimitive
 * turns a parsed key into a MAC, a PRF MAC or a prefixed AEAD. Static helpers build exceptions and
 * throw them, some rethrowing checked ones unchecked.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.KmsClients;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.TinkProtoParametersFormat;
import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.aead.KmsEnvelopeAead;
import com.google.crypto.tink.aead.LegacyKmsAeadKey;
import com.google.crypto.tink.aead.LegacyKmsAeadParameters;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;
import com.google.crypto.tink.aead.internal.LegacyFullAead;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.PrfMac;
import com.google.crypto.tink.util.Bytes;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class TinkKeySerializer implements ComponentFactory, KeyParseFunction, ParametersParseFunction, ParametersSerializeFunction, KeySerializeFunction, PrimitiveCreateFunction {
    // Selects which key type and operation this instance handles.
    public final byte variant;

    /**
     * Every method reads the same variant, but each switch uses its own values: parseKey takes 11
     * and 22, serializeParameters 8 and 19, parseParameters 9 and 20, serializeKey 10 and 21,
     * createPrimitive 6, 7, 17 and 18, and create 1. Any other value falls to that method's
     * default branch.
     */
    public TinkKeySerializer(byte variant) {
        this.variant = variant;
    }

    @Override
    public Key parseKey(Primitive primitive) throws GeneralSecurityException {
        Key key = null;
        switch (variant) {
            case 11:
                String typeUrl = primitive.typeUrl;
                // The record must carry the HMAC type URL, so a record for another key type is
                // never parsed as HMAC.
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    Log2.illegalArgument("Wrong type URL in call to HmacProtoSerialization.parseKey");
                    break;
                } else {
                    try {
                        HmacKeyProto proto = HmacKeyProto.parseFrom(primitive.value, ProtoExtensions.empty());
                        // Only version 0 is understood; a key written with any other version fails
                        // here instead of being misread.
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        HmacParameters.Builder builder = HmacParameters.builder();
                        // The key size is taken from the length of the stored key bytes; for
                        // example, a 32-byte key value gives a key size of 32.
                        builder.setKeySizeBytes(proto.getKeyValue().size());
                        builder.setTagSizeBytes(proto.getParams().getTagSize());
                        EnumMapping serializationRegistry = HmacProtoConverter.HASH_TYPES;
                        HashTypeProto enumValue = proto.getParams().getHash();
                        // The proto hash enum is looked up in the HASH_TYPES map; an enum with no
                        // entry ends in a GeneralSecurityException instead of a null hash type.
                        Object result = serializationRegistry.map.get(enumValue);
                        if (result == null) {
                            throw new GeneralSecurityException("Unable to convert proto enum: " + String.valueOf(enumValue));
                        }
                        builder.setHashType((HmacParameters.HashType) result);
                        // The record's output prefix type becomes the HMAC variant.
                        builder.setVariant(HmacProtoConverter.toVariant(primitive.outputPrefixType));
                        HmacParameters parameters = builder.build();
                        HmacKey.Builder keyBuilder = HmacKey.builder();
                        keyBuilder.setParameters(parameters);
                        byte[] bytes = proto.getKeyValue().toByteArray();
                        // Copying into SecretBytes needs an access token, which is obtained here
                        // from InsecureSecretKeyAccess.
                        keyBuilder.setKeyBytes(SecretBytes.copyFrom(bytes, InsecureSecretKeyAccess.get()));
                        // The record's id requirement carries over, so a prefixed key keeps its
                        // key id.
                        keyBuilder.setIdRequirement(primitive.idRequirement);
                        key = keyBuilder.build();
                    } catch (ProtoParseException | IllegalArgumentException e) {
                        throwGeneralSecurity("Parsing HmacKey failed");
                    }
                    return key;
                }
            case 22:
                typeUrl = primitive.typeUrl;
                // Only the key URI from the proto's params is kept; the resulting key holds no
                // local key material.
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    Log2.illegalArgument("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                    break;
                } else {
                    try {
                        KmsAeadKeyProto proto = KmsAeadKeyProto.parseFrom(primitive.value, ProtoExtensions.empty());
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got ".concat(String.valueOf(proto)));
                        }
                        String keyUri = proto.getParams().getKeyUri();
                        OutputPrefix outputPrefixType = primitive.outputPrefixType;
                        LegacyKmsAeadParameters.Variant variant;
                        // Only two prefix types are accepted: TINK maps to TINK and RAW maps to
                        // NO_PREFIX. Any other prefix type throws.
                        if (outputPrefixType == OutputPrefix.TINK) {
                            variant = LegacyKmsAeadParameters.Variant.TINK;
                        } else if (outputPrefixType == OutputPrefix.RAW) {
                            variant = LegacyKmsAeadParameters.Variant.NO_PREFIX;
                        } else {
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(String.valueOf(outputPrefixType)));
                        }
                        key = LegacyKmsAeadKey.create(LegacyKmsAeadParameters.create(keyUri, variant), primitive.idRequirement);
                    } catch (ProtoParseException n) {
                        // If ParseFailures.raise returns instead of throwing, key is still null
                        // and null is returned.
                        ParseFailures.raise("Parsing KmsAeadKey failed: ", n);
                    }
                    return key;
                }
            default:
                typeUrl = primitive.typeUrl;
                // Any variant other than 11 or 22 reaches this branch and is treated as an
                // envelope AEAD key.
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    Log2.illegalArgument("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
                    break;
                } else {
                    try {
                        KmsEnvelopeKeyProto proto = KmsEnvelopeKeyProto.parseFrom(primitive.value, ProtoExtensions.empty());
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got ".concat(String.valueOf(proto)));
                        }
                        // Util.toKmsEnvelopeKey builds the parameters from these proto params and
                        // the prefix checked below.
                        KmsEnvelopeKeyFormat params = proto.getParams();
                        OutputPrefix kmsEnvelopeOutputPrefixType = primitive.outputPrefixType;
                        Object variant;
                        // TINK and RAW pass through unchanged; any other prefix type throws.
                        if (kmsEnvelopeOutputPrefixType == OutputPrefix.TINK) {
                            variant = OutputPrefix.TINK;
                        } else if (kmsEnvelopeOutputPrefixType == OutputPrefix.RAW) {
                            variant = OutputPrefix.RAW;
                        } else {
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(String.valueOf(kmsEnvelopeOutputPrefixType)));
                        }
                        key = KmsEnvelopeKey.create(Util.toKmsEnvelopeKey(params, (OutputPrefix) variant), primitive.idRequirement);
                    } catch (ProtoParseException n) {
                        ParseFailures.raise("Parsing KmsEnvelopeAeadKey failed: ", n);
                    }
                    return key;
                }
        }
        // Reached only after a type URL mismatch, so null is returned.
        return key;
    }

    @Override
    public ParametersProto serializeParameters(Parameters parameters) throws GeneralSecurityException {
        switch (variant) {
            case 8:
                HmacParameters sameParameters = (HmacParameters) parameters;
                OutputPrefix keyTemplate = HmacProtoConverter.toOutputPrefix(sameParameters.getVariant());
                ProtoBuilder protoBuilder = HmacFormatProto.newBuilder();
                HmacParamsProto params = HmacProtoConverter.toParamsProto(sameParameters);
                // Every direct write to a builder's instance, here and in the branches below, is
                // preceded by copyOnWrite; keep that pairing when adding fields.
                protoBuilder.copyOnWrite();
                ((HmacFormatProto) protoBuilder.instance).setParams(params);
                protoBuilder.copyOnWrite();
                ((HmacFormatProto) protoBuilder.instance).setKeySize(sameParameters.getKeySizeBytes());
                return ParametersProto.create("type.googleapis.com/google.crypto.tink.HmacKey", keyTemplate, ((HmacFormatProto) protoBuilder.build()).toByteString());
            case 19:
                LegacyKmsAeadParameters sameParameters2 = (LegacyKmsAeadParameters) parameters;
                // The KMS AEAD format holds only the key URI; the prefix travels in the record's
                // output prefix field.
                OutputPrefix keyTemplate2 = KmsVariantConverter.toOutputPrefix(sameParameters2.variant());
                ProtoBuilder protoBuilder2 = KmsAeadFormatProto.newBuilder();
                String keyUri = sameParameters2.keyUri();
                protoBuilder2.copyOnWrite();
                ((KmsAeadFormatProto) protoBuilder2.instance).setKeyUri(keyUri);
                return ParametersProto.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", keyTemplate2, ((KmsAeadFormatProto) protoBuilder2.build()).toByteString());
            default:
                KmsEnvelopeKeyParams sameParameters3 = (KmsEnvelopeKeyParams) parameters;
                OutputPrefix keyTemplate3;
                LegacyKmsEnvelopeAeadParameters.Variant kmsEnvelopeAeadVariant = sameParameters3.variant;
                // Only TINK and NO_PREFIX have a prefix mapping; any other variant throws before
                // anything is written.
                if (LegacyKmsEnvelopeAeadParameters.Variant.TINK == kmsEnvelopeAeadVariant) {
                    keyTemplate3 = OutputPrefix.TINK;
                } else if (LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX == kmsEnvelopeAeadVariant) {
                    keyTemplate3 = OutputPrefix.RAW;
                } else {
                    throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(kmsEnvelopeAeadVariant)));
                }
                // Util.toKeyTemplate turns the envelope parameters into the format proto whose
                // bytes form the record value.
                return ParametersProto.create("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", keyTemplate3, Util.toKeyTemplate(sameParameters3).toByteString());
        }
    }

    @Override
    public Parameters parseParameters(ParametersProto keyTemplate) throws GeneralSecurityException {
        Parameters parameters = null;
        switch (variant) {
            case 9:
                String typeUrl = keyTemplate.typeUrl;
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    Log2.illegalArgument(TextConcat.concat("Wrong type URL in call to HmacProtoSerialization.parseParameters: ", typeUrl));
                    break;
                } else {
                    HmacFormatProto proto;
                    try {
                        proto = HmacFormatProto.parseFrom(keyTemplate.value, ProtoExtensions.empty());
                    } catch (ProtoParseException e) {
                        ParseFailures.raise("Parsing HmacParameters failed: ", e);
                        return parameters;
                    }
                    // Any nonzero version is rejected, and the message includes that version
                    // number.
                    if (proto.getVersion() != 0) {
                        throw new GeneralSecurityException(StringBuilderHelper.appendNumber(proto.getVersion(), "Parsing HmacParameters failed: unknown Version "));
                    }
                    HmacParameters.Builder builder = HmacParameters.builder();
                    // Unlike parseKey, the key size comes from the stored format field, because a
                    // template has no key bytes to measure.
                    builder.setKeySizeBytes(proto.getKeySize());
                    builder.setTagSizeBytes(proto.getParams().getTagSize());
                    EnumMapping serializationRegistry = HmacProtoConverter.HASH_TYPES;
                    HashTypeProto enumValue = proto.getParams().getHash();
                    Object hmacVariant = serializationRegistry.map.get(enumValue);
                    if (hmacVariant == null) {
                        throw new GeneralSecurityException("Unable to convert proto enum: ".concat(String.valueOf(enumValue)));
                    }
                    builder.setHashType((HmacParameters.HashType) hmacVariant);
                    // As in parseKey, the record's output prefix type decides the HMAC variant.
                    builder.setVariant(HmacProtoConverter.toVariant(keyTemplate.outputPrefixType));
                    parameters = builder.build();
                    return parameters;
                }
            case 20:
                typeUrl = keyTemplate.typeUrl;
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    Log2.illegalArgument(TextConcat.concat("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ", typeUrl));
                    break;
                } else {
                    KmsAeadFormatProto kmsAeadFormat;
                    try {
                        kmsAeadFormat = KmsAeadFormatProto.parseFrom(keyTemplate.value, ProtoExtensions.empty());
                    } catch (ProtoParseException e) {
                        ParseFailures.raise("Parsing KmsAeadKeyFormat failed: ", e);
                        return parameters;
                    }
                    String keyUri = kmsAeadFormat.getKeyUri();
                    OutputPrefix outputPrefixType = keyTemplate.outputPrefixType;
                    LegacyKmsAeadParameters.Variant variant;
                    // Same prefix rule as parseKey: TINK maps to TINK, RAW maps to NO_PREFIX, and
                    // any other prefix type throws.
                    if (outputPrefixType == OutputPrefix.TINK) {
                        variant = LegacyKmsAeadParameters.Variant.TINK;
                    } else if (outputPrefixType == OutputPrefix.RAW) {
                        variant = LegacyKmsAeadParameters.Variant.NO_PREFIX;
                    } else {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(String.valueOf(outputPrefixType)));
                    }
                    parameters = LegacyKmsAeadParameters.create(keyUri, variant);
                    return parameters;
                }
            default:
                typeUrl = keyTemplate.typeUrl;
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    Log2.illegalArgument(TextConcat.concat("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ", typeUrl));
                    break;
                } else {
                    KmsEnvelopeKeyFormat kmsEnvelopeAead;
                    try {
                        kmsEnvelopeAead = KmsEnvelopeKeyFormat.parseFrom(keyTemplate.value, ProtoExtensions.empty());
                    } catch (ProtoParseException e) {
                        ParseFailures.raise("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
                        return parameters;
                    }
                    // The prefix type is passed straight to Util.toKmsEnvelopeKey together with
                    // the parsed format.
                    parameters = Util.toKmsEnvelopeKey(kmsEnvelopeAead, keyTemplate.outputPrefixType);
                    return parameters;
                }
        }
        // Reached only when the type URL check fails.
        return parameters;
    }

    @Override
    public Primitive serializeKey(Key key) throws GeneralSecurityException {
        switch (variant) {
            case 10:
                HmacKey sameKey = (HmacKey) key;
                ProtoBuilder protoBuilder = HmacKeyProto.newBuilder();
                HmacParamsProto params = HmacProtoConverter.toParamsProto(sameKey.getParameters());
                protoBuilder.copyOnWrite();
                ((HmacKeyProto) protoBuilder.instance).setParams(params);
                // The secret bytes are unwrapped with the access token and copied whole, from
                // offset 0 over their full length, into an immutable byte string for the proto.
                byte[] bytes = sameKey.getKeyBytes().toByteArray(InsecureSecretKeyAccess.get());
                ImmutableBytes value = ImmutableBytes.copyOf(bytes, 0, bytes.length);
                protoBuilder.copyOnWrite();
                ((HmacKeyProto) protoBuilder.instance).setKeyValue(value);
                return Primitive.create("type.googleapis.com/google.crypto.tink.HmacKey", ((HmacKeyProto) protoBuilder.build()).toByteString(), KeyData.KeyMaterialType.SYMMETRIC, HmacProtoConverter.toOutputPrefix(sameKey.getParameters().getVariant()), sameKey.getIdRequirementOrNull());
            case 21:
                LegacyKmsAeadKey sameKey2 = (LegacyKmsAeadKey) key;
                ProtoBuilder builder = KmsAeadKeyProto.newBuilder();
                // The KMS AEAD key proto nests a format proto, which is built first and then set
                // as params.
                ProtoBuilder protoBuilder2 = KmsAeadFormatProto.newBuilder();
                String keyUri = sameKey2.getParameters().keyUri();
                protoBuilder2.copyOnWrite();
                ((KmsAeadFormatProto) protoBuilder2.instance).setKeyUri(keyUri);
                KmsAeadFormatProto kmsAead = (KmsAeadFormatProto) protoBuilder2.build();
                builder.copyOnWrite();
                ((KmsAeadKeyProto) builder.instance).setParams(kmsAead);
                // The output prefix comes from the key's variant through KmsVariantConverter, and
                // the id requirement is passed through, null when the key has none.
                return Primitive.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((KmsAeadKeyProto) builder.build()).toByteString(), KeyData.KeyMaterialType.REMOTE, KmsVariantConverter.toOutputPrefix(sameKey2.getParameters().variant()), sameKey2.getIdRequirementOrNull());
            default:
                KmsEnvelopeKey sameKey3 = (KmsEnvelopeKey) key;
                ProtoBuilder protoBuilder3 = KmsEnvelopeKeyProto.newBuilder();
                KmsEnvelopeKeyFormat format = Util.toKeyTemplate(sameKey3.parameters);
                protoBuilder3.copyOnWrite();
                ((KmsEnvelopeKeyProto) protoBuilder3.instance).setParams(format);
                ImmutableBytes value2 = ((KmsEnvelopeKeyProto) protoBuilder3.build()).toByteString();
                OutputPrefix outputPrefix;
                Object kmsEnvelopeAeadVariant = sameKey3.parameters.variant;
                // Same variant-to-prefix rule as serializeParameters; an unknown variant throws
                // after the proto is built, so no record is returned.
                if (LegacyKmsEnvelopeAeadParameters.Variant.TINK == kmsEnvelopeAeadVariant) {
                    outputPrefix = OutputPrefix.TINK;
                } else if (LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX == kmsEnvelopeAeadVariant) {
                    outputPrefix = OutputPrefix.RAW;
                } else {
                    throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(kmsEnvelopeAeadVariant)));
                }
                return Primitive.create("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", value2, KeyData.KeyMaterialType.REMOTE, outputPrefix, sameKey3.idRequirement);
        }
    }

    @Override
    public Object createPrimitive(Key key) throws GeneralSecurityException {
        switch (variant) {
            case 6:
                HmacKey hmacKey = (HmacKey) key;
                ChunkedHmacImpl mac = new ChunkedHmacImpl(hmacKey);
                // When the FIPS compatibility check fails, throwGeneralSecurity throws a
                // GeneralSecurityException unchecked.
                if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()) {
                    throwGeneralSecurity("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                    mac = null;
                }
                return mac;
            case 7:
                HmacKey hmacKey2 = (HmacKey) key;
                return PrfMac.create(hmacKey2);
            case 17:
                LegacyKmsAeadKey kmsKey = (LegacyKmsAeadKey) key;
                // KmsClients.get is called for the URI before the cipher is created, and its
                // return value is not used.
                KmsClients.get(kmsKey.getParameters().keyUri());
                Aead kmsAead = KeystoreHelper.createCipher(kmsKey.getParameters().keyUri());
                // The key's output prefix bytes are given to LegacyFullAead, which prepends them
                // to each ciphertext; NO_PREFIX keys have an empty prefix.
                byte[] prefix = kmsKey.getOutputPrefix().toByteArray();
                return LegacyFullAead.create(kmsAead, Bytes.copyFrom(prefix));
            case 18:
                KmsEnvelopeKey kmsEnvelopeKey = (KmsEnvelopeKey) key;
                String kmsKeyUri = kmsEnvelopeKey.parameters.kekUri;
                AeadParameters dekTemplate = kmsEnvelopeKey.parameters.dekParameters;
                KmsClients.get(kmsKeyUri);
                Aead kekAead = KeystoreHelper.createCipher(kmsKeyUri);
                byte[] associatedData = new byte[0];
                KeyTemplate format;
                try {
                    // The data-key parameters are serialized with TinkProtoParametersFormat and
                    // parsed again as a KeyTemplate, because KmsEnvelopeAead takes a template; a
                    // parse failure becomes a GeneralSecurityException.
                    format = KeyTemplate.parseFrom(TinkProtoParametersFormat.serialize(dekTemplate), ExtensionRegistryLite.getEmptyRegistry());
                    KmsEnvelopeAead envelopeAead = new KmsEnvelopeAead(format, kekAead);
                    byte[] prefixBytes = kmsEnvelopeKey.outputPrefix.toByteArray();
                    return LegacyFullAead.create(envelopeAead, Bytes.copyFrom(prefixBytes));
                } catch (InvalidProtocolBufferException ex) {
                    throw new GeneralSecurityException(ex);
                }
            default:
                // This branch handles keys that carry their own serialized record: the registry
                // parser for the record's type URL parses the value, and the prefix type is
                // validated.
                ProtoBackedKey key2 = (ProtoBackedKey) key;
                Primitive serialization = key2.serialization;
                KeyRegistry registry = KeyRegistry.GLOBAL;
                ParsedKey parser = (ParsedKey) registry.getParser(ParsedKey.class, serialization.typeUrl).parse(serialization.value);
                OutputPrefix outputPrefix = key2.serialization.outputPrefixType;
                PrefixBytesUtil.validate(outputPrefix);
                PrefixBytesUtil.getOutputPrefix(outputPrefix, key2.serialization.idRequirement).toByteArray();
                return new LegacyPrimitive();
        }
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (variant) {
            case 1:
                return FirebaseSessionsRegistrar.b(componentContainer);
            default:
                return FirebaseSessionsRegistrar.a(componentContainer);
        }
    }

    /**
     * Builds an IOException from prefix, value, " to ", value2 and throws it unchecked, so callers
     * need no throws clause; for example, "cannot move ", "a" and "b" give "cannot move a to b".
     */
    public static void throwIoExceptionTo(String prefix, Object value, Object value2) {
        try {
            throw new IOException(prefix + value + " to " + value2);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The message puts reason first and prefix second; for example, reason "bad: " and prefix 5
     * give "bad: 5".
     */
    public static void throwIllegalStateWith(Object prefix, String reason) {
        throw new IllegalStateException(reason + prefix);
    }

    /**
     * The leading empty string turns + into string concatenation, so two objects are joined as
     * text.
     */
    public static void throwIoException(Object prefix, Object value) throws IOException {
        throw new IOException("" + prefix + value);
    }

    /**
     * Lets callers that declare no checked exceptions still throw a GeneralSecurityException.
     */
    public static void throwGeneralSecurity(String message) {
        try {
            throw new GeneralSecurityException(message);
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Joins the three parts in order with no separator.
     */
    public static void throwIllegalArgumentWith(String prefix, Object value1, Object value2) {
        String message = prefix + value1 + value2;
        throw new IllegalArgumentException(message);
    }

    /**
     * The message is the suffix, then the fragment's toString, then fixed text.
     */
    public static void throwAlreadyAttached(androidx.fragment.app.Fragment prefix, String suffix) {
        throw new IllegalStateException(suffix + prefix.toString() + " is already attached to a FragmentManager.");
    }

    /**
     * The argument order is reversed in the message: suffix comes first, prefix last.
     */
    public static void throwIllegalArgument(Object prefix, String suffix) {
        throw new IllegalArgumentException(suffix + prefix);
    }

    public static void throwIllegalState(String prefix, Object suffix1, Object suffix2) {
        throw new IllegalStateException(prefix + suffix1 + suffix2);
    }

    /**
     * Both the index and the value appear in the message; for example, 2 and "x" give "Source
     * subfield 2 is present but null: x".
     */
    public static void throwNullSubfield(int index, Object value) {
        throw new IllegalStateException("Source subfield " + index + " is present but null: " + value);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T have no effect at runtime, so the checked exception escapes
        // as is; the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
