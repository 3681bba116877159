package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

/** Registry that dispatches key and key format (de)serialization to handlers chosen by key type or class. */
public final class KeyManagerRegistry implements KeyManager {

  public final Map keySerializers;
  public final Map keyFormatSerializers;
  public final Map keyParsers;
  public final Map parametersParsers;

  public KeyManagerRegistry(
      HashMap keySerializers,
      HashMap keyFormatSerializers,
      HashMap keyParsers,
      HashMap parametersParsers) {
    this.keySerializers = ColorResolver.unmodifiableCopy(keySerializers);
    this.keyFormatSerializers = ColorResolver.unmodifiableCopy(keyFormatSerializers);
    this.keyParsers = ColorResolver.unmodifiableCopy(keyParsers);
    this.parametersParsers = ColorResolver.unmodifiableCopy(parametersParsers);
  }

  /**
   * Returns a {@link Key} object, constructed from the {@link Primitive}.
   *
   * @throws GeneralSecurityException if this registry has no {@link KeyParserEntry} for the
   *     requested key type.
   */
  @Override
  public final Key parseKey(Primitive protoKeyData) throws GeneralSecurityException {
    String typeUrl = (String) protoKeyData.typeUrl;
    KeyParserEntry parserEntry = (KeyParserEntry) keyParsers.get(typeUrl);
    if (parserEntry == null) {
      throw new GeneralSecurityException(
          ColorResolver.concat("No Key Parser for requested key type ", typeUrl, " available"));
    }

    switch (parserEntry.kind) {
      case 0:
        return KeyHelper0.parseKey(protoKeyData);

      case 1:
        return KeyHelper1.parseKey(protoKeyData);

      case 2:
        return KeyHelper2.parseKey(protoKeyData);

      case 3:
        return KeyHelper3.parseKey(protoKeyData);

      case 4:
        return KeyHelper4.parseKey(protoKeyData);

      case 5:
        return KeyHelper5.parseKey(protoKeyData);

      default:
        return KeyHelperDefault.parseKey(protoKeyData);
    }
  }

  /**
   * Returns a {@link KeyTemplate}, constructed from the {@link KeyFormat}.
   *
   * @throws GeneralSecurityException if this registry has no {@link KeyFormatEntry} for the class
   *     of the {@link KeyFormat}.
   */
  @Override
  public final KeyTemplate serializeKeyFormat(KeyFormat keyFormat) throws GeneralSecurityException {
    Class keyFormatClass = keyFormat.getClass();
    KeyFormatEntry serializerEntry = (KeyFormatEntry) keyFormatSerializers.get(keyFormatClass);
    if (serializerEntry == null) {
      throw new GeneralSecurityException(
          ColorResolver.concat(
              "No Key Format serializer for ", String.valueOf(keyFormatClass), " available"));
    }

    switch (serializerEntry.kind) {
      case 0:
        return KeyHelper1.serializeKeyFormat((ProtoFormat1) keyFormat);

      case 1:
        return KeyHelper0.serializeKeyFormat((ProtoFormat2) keyFormat);

      case 2:
        return KeyTemplate.create(
            "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key",
            KeyHelper2.serializeParams(((ProtoKey1) keyFormat).variant),
            VariantHelper.newBuilder().build());

      case 3:
        return KeyTemplate.create(
            "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key",
            KeyHelper3.serializeParams(((ProtoKey2) keyFormat).variant),
            VariantHelper2.newBuilder().build());

      case 4:
        return KeyHelper4.serializeKeyFormat((ProtoFormat3) keyFormat);

      case 5:
        return KeyHelper5.serializeKeyFormat((ProtoFormat4) keyFormat);

      default:
        return KeyHelperDefault.serializeKeyFormat((ProtoFormat5) keyFormat);
    }
  }

  /**
   * Returns a {@link KeyFormat} object, constructed from the {@link KeyTemplate}. Throws a
   * {@link GeneralSecurityException} if this registry has no {@link ParametersParserEntry} for the
   * requested key type.
   */
  @Override
  public final KeyFormat parseKeyFormat(KeyTemplate keyTemplate) {
    try {
      String typeUrl = (String) keyTemplate.typeUrl;
      ParametersParserEntry parserEntry = (ParametersParserEntry) parametersParsers.get(typeUrl);
      if (parserEntry == null) {
        throw new GeneralSecurityException(
            ColorResolver.concat(
                "No Parameters Parser for requested key type ", typeUrl, " available"));
      }

      switch (parserEntry.kind) {
        case 0:
          return KeyHelper0.parseKeyFormat(keyTemplate);

        case 1:
          return KeyHelper2.parseKeyFormat(keyTemplate);

        case 2:
          return KeyHelper3.parseKeyFormat(keyTemplate);

        case 3:
          return KeyHelper1.parseKeyFormat(keyTemplate);

        case 4:
          return KeyHelper4.parseKeyFormat(keyTemplate);

        case 5:
          return KeyHelper5.parseKeyFormat(keyTemplate);

        default:
          return KeyHelperDefault.parseKeyFormat(keyTemplate);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a {@link Primitive} object, constructed from the {@link Key}.
   *
   * @throws GeneralSecurityException if this registry has no {@link KeySerializerEntry} for the
   *     class of the {@link Key}.
   */
  @Override
  public final Primitive serializeKey(Key key) throws GeneralSecurityException {
    Class keyClass = key.getClass();
    KeySerializerEntry serializerEntry = (KeySerializerEntry) keySerializers.get(keyClass);
    if (serializerEntry == null) {
      throw new GeneralSecurityException(
          ColorResolver.concat("No Key serializer for ", String.valueOf(keyClass), " available"));
    }

    switch (serializerEntry.kind) {
      case 0:
        return KeyHelper0.serializeKey((ProtoKey3) key);

      case 1:
        return KeyHelper2.serializeKey((ProtoKey4) key);

      case 2:
        return KeyHelper3.serializeKey((ProtoKey5) key);

      case 3:
        return KeyHelper4.serializeKey((ProtoKey6) key);

      case 4:
        return KeyHelper5.serializeKey((ProtoKey7) key);

      case 5:
        return KeyHelper1.serializeKey((ProtoKey8) key);

      default:
        return KeyHelperDefault.serializeKey((ProtoKey9) key);
    }
  }

  /** Rethrows any throwable, including checked ones, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
