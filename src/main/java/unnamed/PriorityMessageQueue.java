/*
 * Implements Queue over a LinkedList and hands every operation straight to that list. Only add has
 * its own logic: messages of kind 3 are placed in order among the other kind 3 messages, and all
 * other kinds go to the tail. offer and addAll append to the list directly, without that ordering.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;

public final class PriorityMessageQueue extends DelegatingCollection implements Queue {

    public final LinkedList items;

    public PriorityMessageQueue() {
        super((byte) 17);
        this.items = new LinkedList();
    }

    /**
     * Uses a swap walk rather than a search. At each kind 3 element that ranks below the carried
     * message, the carried one takes its slot and the displaced one is carried on; whatever is
     * carried at the end is appended. For kind 3 priorities [5,3,1], adding 4 gives [5,4,3,1].
     */
    @Override
    public final boolean add(Object o) {
        // messages of kind 3 are kept ordered by priority, then by sequence
        QueuedMessage msg = (QueuedMessage)o;
        if (msg.kind == 3) {
            ListIterator<QueuedMessage> iterator = this.items.listIterator();
            while(iterator.hasNext()) {
                QueuedMessage foundMsg = iterator.next();
                if (foundMsg.kind == 3) {
                    if(foundMsg.priority < msg.priority
                            || (foundMsg.priority == msg.priority
                            && foundMsg.sequence() > msg.sequence()))
                    {
                        iterator.set(msg);
                        msg = foundMsg;
                    }
                }
            }

            this.items.add(msg);
        }
        else {
            // Messages of other kinds never move kind 3 messages and always land at the tail.
            this.items.add(msg);
        }
        return true;
    }

    @Override
    public final Object getBackingList() {
        return this.items;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return this.items.addAll(collection);
    }

    @Override
    public final void clear() {
        this.items.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return this.items.contains(o);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.items.containsAll(collection);
    }

    @Override
    public final Object element() {
        return this.items.element();
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }

    @Override
    public final boolean offer(Object o) {
        return this.items.offer(o);
    }

    @Override
    public final Object peek() {
        return this.items.peek();
    }

    @Override
    public final Object poll() {
        return this.items.poll();
    }

    @Override
    public final Object remove() {
        return this.items.remove();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return this.items.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return this.items.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final Object[] toArray() {
        return this.items.toArray();
    }

    @Override
    public final boolean remove(Object o) {
        return this.items.remove(o);
    }

    @Override
    public final Object[] toArray(Object[] os) {
        return this.items.toArray(os);
    }

}
