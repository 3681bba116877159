package unnamed;

/**
 * A base64 encoding over a given alphabet and padding character (null for none).
 */
public final class AlphabetEncoding extends ByteEncoding {
    public AlphabetEncoding(CodecAlphabet alphabet, Character paddingChar) {
        super(alphabet, paddingChar);
    }
}
