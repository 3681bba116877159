package unnamed;

/**
 * The output forms Util.createEncoder builds an encoder for, in ordinal order.
 */
public enum EncodingMode {
    BINARY,
    JSON,
    TEXT
}
