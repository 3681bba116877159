package unnamed;

/**
 * Kind 0: starts a session's shell (off the UI thread).
 */
public final class SessionStartTask implements Runnable {
    public final AppSession session;
    public final byte kind;

    public SessionStartTask(AppSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        session.start();
    }
}
