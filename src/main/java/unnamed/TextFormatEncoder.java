package unnamed;

/**
 * The text encoder (EncodingMode.TEXT).
 */
public final class TextFormatEncoder extends FormatEncoder {
}
