package unnamed;

/**
 * The trie walk's state: mode 1 waits for a start, mode 2 is inside a sequence.
 */
public final class MatchState {
    public final TrieNode root;
    public TrieNode current;
    public TrieNode matched;
    public int mode = 1;
    public int depth;
    public int lastCodePoint;

    public MatchState(TrieNode root) {
        this.root = root;
        this.current = root;
    }

    public void reset() {
        mode = 1;
        current = root;
        depth = 0;
    }

    /**
     * A single code point is an emoji when its entry is drawn as emoji by default (flag bit 2) or
     * when it is followed by the emoji style selector U+FE0F.
     */
    public boolean isComplete() {
        GlyphEntry entry = current.entry;
        return entry != null && (entry.flags & 4) != 0 || lastCodePoint == 65039;
    }
}
