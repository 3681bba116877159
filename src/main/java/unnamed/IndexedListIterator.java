/*
 * Read-only bidirectional list iterator over positions 0 to size-1. Subclasses supply elementAt,
 * and this class tracks the cursor. The cursor sits between elements: next returns the element at
 * index and then advances, while previous steps back first and then returns the element at the new
 * index. So alternating next and previous returns the same element. add and set always throw.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableIterator;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends UnmodifiableIterator implements ListIterator {
    public int index;
    public final int size;

    public IndexedListIterator(int size, int index) {
        // Allows index equal to size, with the cursor after the last element, but throws
        // IndexOutOfBoundsException for a negative index or one above size.
        Preconditions.checkPositionIndex(index, size);
        this.size = size;
        this.index = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Example: with index 3, previous returns elementAt(2) and leaves index at 2, so
            // previousIndex then gives 1.
            int i = this.index - 1;
            this.index = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public abstract Object elementAt(int i);

}
