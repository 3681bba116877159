package unnamed;

/**
 * Secret key bytes of a key (Tink's SecretBytes). bytes holds a ByteSeq.
 */
public final class KeyMaterial {
    public final Object bytes;

    public KeyMaterial(ByteSeq bytes) {
        this.bytes = bytes;
    }

    public static KeyMaterial copyFrom(byte[] data) {
        return new KeyMaterial(new ByteSeq(data));
    }

    public int size() {
        return ((ByteSeq) bytes).data.length;
    }
}
