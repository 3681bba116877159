package unnamed;

/**
 * A proto field serializer; kind picks its role (Util.PROTO_FIELD_SERIALIZER is kind 28). Nothing
 * in the app calls one.
 */
public final class FieldSerializer {
    public final byte kind;

    public FieldSerializer(byte kind) {
        this.kind = kind;
    }
}
