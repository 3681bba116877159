package unnamed;

/**
 * A base64 encoding: its alphabet and padding character (null when it has none). decode throws
 * IllegalArgumentException for input that is not valid in it.
 */
public class ByteEncoding {
    public static final ByteEncoding BASE64 = new AlphabetEncoding(CodecAlphabet.BASE64, '=');
    public static final ByteEncoding BASE64_URL = new AlphabetEncoding(CodecAlphabet.BASE64_URL, '=');

    public final CodecAlphabet alphabet;
    public final Character paddingChar;

    protected ByteEncoding(CodecAlphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    public byte[] decode(String chars) {
        int length = chars.length();
        // Trailing padding is dropped; without a padding character, '=' is an invalid character.
        if (paddingChar != null) {
            while (length > 0 && chars.charAt(length - 1) == paddingChar) {
                length--;
            }
        }
        if (length % 4 == 1) {
            throw new IllegalArgumentException("Invalid input length " + length);
        }
        byte[] bytes = new byte[length * 6 / 8];
        int count = 0;
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < length; i++) {
            buffer = buffer << 6 | alphabet.decode(chars.charAt(i));
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                bytes[count++] = (byte) (buffer >> bits);
            }
        }
        return bytes;
    }
}
