package unnamed;

/** Knows how to write the fields of one message type. */
public interface MessageSchema {
    void writeTo(Object message, MessageWriter writer) throws OutputException;
}
