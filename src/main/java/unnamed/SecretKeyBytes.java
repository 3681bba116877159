package unnamed;

/**
 * Secret key bytes of a key (Tink's SecretBytes). bytes holds a ByteSeq.
 */
public final class SecretKeyBytes {
    public final Object bytes;

    public SecretKeyBytes(ByteSeq bytes) {
        this.bytes = bytes;
    }

    public static SecretKeyBytes copyFrom(byte[] data) {
        return new SecretKeyBytes(new ByteSeq(data));
    }

    public int size() {
        return ((ByteSeq) bytes).data.length;
    }
}
