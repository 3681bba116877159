package unnamed;

import java.util.ArrayDeque;

/** Prints a deque's elements, first to last, on one labelled line. */
public final class DequePrinter {
    public void print(PrintTarget target, ArrayDeque deque, String label) {
        target.text.append(label).append(':');
        for (Object element : deque) {
            target.text.append(' ').append(element);
        }
        target.text.append('\n');
    }
}
