package unnamed;

/**
 * The byte sequences the decoders build: the shared empty one, or a copy of part of a buffer.
 */
public final class ImmutableBytes extends ByteSequence {
    public static final ImmutableBytes EMPTY = new ImmutableBytes(new byte[0]);

    private ImmutableBytes(byte[] bytes) {
        super(bytes);
    }

    public static ImmutableBytes copyOf(byte[] buffer, int offset, int size) {
        byte[] copy = new byte[size];
        System.arraycopy(buffer, offset, copy, 0, size);
        return new ImmutableBytes(copy);
    }
}
