package unnamed;

/**
 * A proto field deserializer; kind picks its role (Util.PROTO_FIELD_DESERIALIZER is kind 10).
 * Nothing in the app calls one.
 */
public final class FieldDeserializer {
    public final byte kind;

    public FieldDeserializer(byte kind) {
        this.kind = kind;
    }
}
