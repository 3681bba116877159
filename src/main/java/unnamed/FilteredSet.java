/*
 * Abstract set whose kind byte, fixed at construction, switches a few bulk operations between the
 * AbstractSet defaults and Guava helpers; subclasses supply iterator and size.
 */
package unnamed;

import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import java.util.AbstractSet;
import java.util.Collection;

public abstract class FilteredSet extends AbstractSet {
    /**
     * kind 1 routes removeAll through the set's iterator. kind 0 makes toArray work on a copy. Other
     * values use the AbstractSet behaviour.
     */
    public final byte kind;

    public FilteredSet(byte b) {
        super();
        this.kind = b;
    }

    @Override
    public boolean removeAll(Collection collection) {
        switch (kind) {
            case 1:
                // Removes through the iterator every element the collection contains, so the
                // iterator must support remove; unlike AbstractSet, it never compares sizes first.
                return Iterators.removeAll(iterator(), collection);
            default:
                return super.removeAll(collection);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 1:
                // getClass throws NullPointerException for a null collection before any element is
                // visited.
                collection.getClass();
                return super.retainAll(collection);
            default:
                return super.retainAll(collection);
        }
    }

    @Override
    public Object[] toArray() {
        switch (kind) {
            case 0:
                // Copies the elements into an ArrayList first and converts that copy, so the array
                // comes from one completed pass.
                return Lists.newArrayList(this).toArray();
            default:
                return super.toArray();
        }
    }

    @Override
    public Object[] toArray(Object[] array) {
        switch (kind) {
            case 0:
                return Lists.newArrayList(this).toArray(array);
            default:
                return super.toArray(array);
        }
    }
}
