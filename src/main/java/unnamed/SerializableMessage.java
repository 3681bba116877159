package unnamed;

/** A message whose size in the wire format its schema computes. */
public interface SerializableMessage {
    int serializedSize(MessageSchema schema);
}
