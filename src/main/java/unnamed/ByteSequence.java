package unnamed;

import java.util.Arrays;

/**
 * An immutable sequence of bytes (a proto "bytes" field). The array is never handed out: reads
 * get a copy.
 */
public class ByteSequence {
    protected final byte[] bytes;

    protected ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteSequence && Arrays.equals(bytes, ((ByteSequence) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "<ByteSequence size=" + bytes.length + ">";
    }
}
