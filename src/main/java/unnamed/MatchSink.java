package unnamed;

/**
 * Receives the sequences a scan finds.
 */
public interface MatchSink {
    /** Returns whether the scan goes on. */
    boolean onMatch(CharSequence text, int start, int end, GlyphEntry entry);

    Object result();
}
