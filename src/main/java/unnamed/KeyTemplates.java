/*
 * Static holder for AES-CMAC key types. Class loading registers the default CmacKeyProto message
 * and then builds the key type descriptor with its type URL. The two mappings link SerializedKey
 * to CmacParameters and to CmacKey through their parser instances.
 */
package unnamed;

public abstract class KeyTemplates {
    public static final KeyTypeDescriptor cmacKeyType;
    public static final TypeMapping primaryKeyFormat =
            new TypeMapping(
                    SerializedKey.class,
                    CmacParameters.class,
                    ParametersParser.INSTANCE);
    public static final TypeMapping secondaryKeyFormat =
            new TypeMapping(
                    SerializedKey.class,
                    CmacKey.class,
                    KeyParser.INSTANCE);

    static {
        int version = CmacKeyProto.VERSION;
        ProtoMessage.registerDefault(CmacKeyProto.class);
        cmacKeyType = new KeyTypeDescriptor(3, CmacKey.class, "type.googleapis.com/google.crypto.tink.AesCmacKey");
    }
}
