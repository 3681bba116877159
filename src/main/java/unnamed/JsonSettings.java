package unnamed;

/**
 * How a JSON serializer writes: nulls or not, HTML-safe, pretty-printed, lenient.
 */
public final class JsonSettings {
    public final boolean serializeNulls;
    public final boolean htmlSafe;
    public final boolean prettyPrinting;
    public final boolean lenient;

    public JsonSettings(boolean serializeNulls, boolean htmlSafe, boolean prettyPrinting, boolean lenient) {
        this.serializeNulls = serializeNulls;
        this.htmlSafe = htmlSafe;
        this.prettyPrinting = prettyPrinting;
        this.lenient = lenient;
    }
}
