package unnamed;

/**
 * A range of text offsets, start inclusive, end exclusive.
 */
public final class Range {
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
