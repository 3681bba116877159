package unnamed;

import android.util.SparseArray;

/**
 * A node of the code-point trie of emoji sequences; entry is set where a sequence ends.
 */
public final class TrieNode {
    public final SparseArray children = new SparseArray<>(1);
    public GlyphEntry entry;
}
