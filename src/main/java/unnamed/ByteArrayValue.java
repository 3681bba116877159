/*
 * Keeps a private copy of a byte array and gives it value semantics. Equality and hash follow the
 * array contents, copyBytes hands out a fresh copy, and toString renders lowercase hex wrapped in
 * "Bytes(...)".
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayValue {
    public final byte[] bytes;

    /**
     * Copies only the first length bytes; a length larger than bytes.length makes arraycopy throw.
     */
    public ByteArrayValue(byte[] bytes, int length) {
        this.bytes = new byte[length];
        System.arraycopy(bytes, 0, this.bytes, 0, length);
    }

    public static ByteArrayValue copyOf(byte[] bytes) {
        if (bytes != null) {
            return new ByteArrayValue(bytes, bytes.length);
        }
        // The error is logged, and null is returned.
        Log2.illegalArgument("data must be non-null");
        return null;
    }

    public final byte[] copyBytes() {
        int length = this.bytes.length;
        byte[] copy = new byte[length];
        byte[] source = this.bytes;
        System.arraycopy(source, 0, copy, 0, length);
        return copy;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayValue)) {
            return false;
        }
        return Arrays.equals(((ByteArrayValue) obj).bytes, this.bytes);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override // java.lang.Object
    public final String toString() {
        int length = this.bytes.length;
        // Each byte becomes two hex characters, so the capacity is twice the length.
        StringBuilder sb = new StringBuilder(length + length);
        for (int i = 0; i < this.bytes.length; i++) {
            byte b = this.bytes[i];
            // Masking with 255 before the shift keeps negative bytes in 0..15; for example, byte
            // -1 gives 255 >> 4 = 15, the character f.
            sb.append("0123456789abcdef".charAt((b & 255) >> 4));
            sb.append("0123456789abcdef".charAt(b & 15));
        }
        String string = sb.toString();
        return ColorResolver.concat("Bytes(", string, ")");
    }
}
