package unnamed;

/**
 * The byte order an encoder writes numbers in.
 */
public enum ByteOrderMode {
    DEFAULT
}
