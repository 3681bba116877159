/*
 * Keeps a node in the TreeNode hierarchy whose with-methods hand back this same instance. A caller
 * holding it therefore keeps the same object after any entry, range or flag request. Its size is
 * the stored height, not a count of entries.
 */
package unnamed;

import java.util.Comparator;

/**
 * Node that ignores every update and always reports the value it was built with.
 */
public final class EmptyNode extends TreeNode {

    /**
     * Returned unchanged by size; it is fixed at construction.
     */
    public final int height;
    public EmptyNode(int height) {
        this.height = height;
    }

    @Override
    public final TreeNode withEntry(Object key, Object value, Comparator comparator) {
        return this;
    }

    @Override
    public final TreeNode withRange(int startIncl, int endExcl) {
        return this;
    }

    @Override
    public final TreeNode withFlags(boolean red, boolean markDirty) {
        return this;
    }

    @Override
    public final TreeNode withInvertedFlags(boolean red, boolean markDirty) {
        return this;
    }

    @Override
    public final int size() {
        return this.height;
    }

}
