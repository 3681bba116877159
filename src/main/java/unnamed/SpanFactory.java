package unnamed;

/**
 * Makes the span for a found emoji sequence.
 */
public class SpanFactory {
    public GlyphSpan createSpan(GlyphEntry entry) {
        return new GlyphSpan(entry);
    }
}
