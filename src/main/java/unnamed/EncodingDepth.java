package unnamed;

/**
 * How deep the current thread's encoding is nested.
 */
public final class EncodingDepth {
    public static final ThreadLocal CURRENT = ThreadLocal.withInitial(EncodingDepth::new);
    public int depth;
}
