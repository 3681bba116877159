package unnamed;

/**
 * Writes the fields of a message to a CodedOutput; nested messages come back to the writer
 * (MultiListener kind 6's writeMessage).
 */
public interface MessageWriter {
}
