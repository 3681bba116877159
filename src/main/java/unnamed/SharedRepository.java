package unnamed;

/**
 * Holds a shared value (the emoji trie's root, or a value another part supplies).
 */
public class SharedRepository {
    public Object root;

    public SharedRepository(Object root) {
        this.root = root;
    }

    public Object get() {
        return root;
    }
}
