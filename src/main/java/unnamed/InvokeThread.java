package unnamed;

/**
 * Runs action once on the new thread. Calling run directly would run it on the caller's thread.
 */
public final class InvokeThread extends Thread {
    public final Action action;

    public InvokeThread(Action action) {
        super();
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
