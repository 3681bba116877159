package unnamed;

/**
 * A command a TerminalFragment runs once its session is ready (kind 0: after a restart, kind 1:
 * while busy, kind 2: after switching root mode); the session's state change runs it.
 */
public final class PendingCommand implements Runnable {
    public final TerminalFragment fragment;
    public final String name;
    public final String command;
    public final boolean commandLine;
    public final byte kind;

    public PendingCommand(TerminalFragment fragment, String name, String command, boolean commandLine, byte kind) {
        this.fragment = fragment;
        this.name = name;
        this.command = command;
        this.commandLine = commandLine;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.executeCommand(name, command, commandLine);
    }
}
