/*
 * Consumer whose accept never returns normally: a null argument throws NullPointerException, and
 * any other argument throws ClassCastException.
 */
package unnamed;

import java.util.function.Consumer;

public final class NullCheckConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        if (obj == null) {
            ConsumerState state = ConsumerRegistry.DEFAULT;
            throw null;
        }
        throw new ClassCastException();
    }
}
