/*
 * Adapter that passes each index it receives in a on to the wrapped object's b method.
 */
package unnamed;

import yads.oo0;
import yads.q54;

public final class IndexForwarder implements q54 {
    public final oo0 forward;

    public IndexForwarder(oo0 forward) {
        this.forward = forward;
    }

    @Override
    public final void a(int i) {
        this.forward.b(i);
    }
}
