/*
 * Thread that, once started, invokes the given Kotlin Function0 a single time on the new thread
 * and discards its result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class InvokeThread extends Thread {
    public final Function0 action;

    public InvokeThread(Function0 action) {
        super();
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
