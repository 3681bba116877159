package unnamed;

/**
 * Kind 5: records, for the text it was built with, the entry of the first sequence found.
 */
public final class MatchCollector implements MatchSink {
    public final String text;
    public final byte type;
    public GlyphEntry found;

    public MatchCollector(String text, byte type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public boolean onMatch(CharSequence chars, int start, int end, GlyphEntry entry) {
        if (start == 0 && end == text.length()) {
            found = entry;
            return false;
        }
        return true;
    }

    @Override
    public Object result() {
        return found;
    }
}
