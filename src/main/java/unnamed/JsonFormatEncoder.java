package unnamed;

/**
 * The JSON encoder (EncodingMode.JSON).
 */
public final class JsonFormatEncoder extends FormatEncoder {
}
