package unnamed;

import java.util.Arrays;

/**
 * The 64 characters of a base64 alphabet, in order, and the value of each.
 */
public final class CodecAlphabet {
    public static final CodecAlphabet BASE64 =
        new CodecAlphabet("base64()", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
    public static final CodecAlphabet BASE64_URL =
        new CodecAlphabet("base64Url()", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");

    public final String name;
    private final byte[] decodabet = new byte[128];

    private CodecAlphabet(String name, String chars) {
        this.name = name;
        Arrays.fill(decodabet, (byte) -1);
        for (int i = 0; i < chars.length(); i++) {
            decodabet[chars.charAt(i)] = (byte) i;
        }
    }

    /** The 6-bit value of c; IllegalArgumentException for a character outside the alphabet. */
    public int decode(char c) {
        if (c >= 128 || decodabet[c] == -1) {
            throw new IllegalArgumentException("Unrecognized character: " + c);
        }
        return decodabet[c];
    }

    @Override
    public String toString() {
        return name;
    }
}
