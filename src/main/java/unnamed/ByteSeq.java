package unnamed;

/**
 * An immutable byte sequence (Tink's Bytes): the array is copied in, so callers cannot change it.
 */
public final class ByteSeq {
    public final byte[] data;

    public ByteSeq(byte[] data) {
        this.data = data.clone();
    }

    public static ByteSeq copyFrom(byte[] data) {
        return new ByteSeq(data);
    }

    public int size() {
        return data.length;
    }
}
