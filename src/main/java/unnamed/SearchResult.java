package unnamed;

/**
 * Position of the selected match (1-based, 0 when none) among all matches of a search.
 */
public final class SearchResult {
    public final int current;
    public final int total;

    public SearchResult(int current, int total) {
        this.current = current;
        this.total = total;
    }
}
