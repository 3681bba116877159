package unnamed;

import java.util.List;

/**
 * The spans a highlight run computed for a range of an AETextView's text, stamped with the view's
 * change counter at the time the text was read: stale when the counter has moved on since.
 */
public final class HighlightResult {
    public final int revision;
    public final Range range;
    public final List<int[]> spans;

    public HighlightResult(int revision, Range range, List<int[]> spans) {
        this.revision = revision;
        this.range = range;
        this.spans = spans;
    }
}
