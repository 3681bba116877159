package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A protocol-buffer output in the wire format: tags and lengths as varints, into a byte buffer.
 * writer is the MessageWriter that writes nested messages into this output.
 */
public class CodedOutput {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public MessageWriter writer;

    /** Writes a field's tag: its number and wire type. */
    public void writeTag(int fieldNumber, int wireType) {
        ProtoMessage.writeVarint(out, fieldNumber << 3 | wireType);
    }

    /** Writes the byte length of a length-delimited field's body. */
    public void writeLength(int length) {
        ProtoMessage.writeVarint(out, length);
    }
}
