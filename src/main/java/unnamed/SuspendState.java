package unnamed;

/** The marker a suspending call returns when it suspended instead of finishing. */
public final class SuspendState {
    public static final Object COROUTINE_SUSPENDED = new Object();

    private SuspendState() {
    }
}
