package unnamed;

/**
 * What a ShellSession reports to: its output (write, onOutput) and errors (onError). owner and
 * host are the AppSession that runs the shell.
 */
public final class ShellListener {
    public final Object owner;
    public final Object host;

    public ShellListener(AppSession session) {
        this.owner = session;
        this.host = session;
    }

    public final void write(CharSequence text) {
        ((AppSession) owner).write(text);
    }

    public final void onOutput(CharSequence text) {
        write(text);
    }

    public final void onError(CharSequence text) {
        ((AppSession) owner).onError(text);
    }
}
