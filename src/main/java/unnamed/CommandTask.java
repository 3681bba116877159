package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Sends what a TerminalFragment runs to its session, on the tab's worker: a command line
 * (commandLine true), or the path of a script file, which must be a readable file (TaskRunnable
 * kind 10 reports "Invalid script path" otherwise).
 */
public final class CommandTask implements Runnable {
    public final TerminalFragment fragment;
    public final boolean commandLine;
    public final String command;

    public CommandTask(TerminalFragment fragment, boolean commandLine, String command) {
        this.fragment = fragment;
        this.commandLine = commandLine;
        this.command = command;
    }

    @Override
    public final void run() {
        AppSession session = fragment.getSession();
        if (session == null) {
            return;
        }
        if (commandLine) {
            session.sendCommand(command);
            return;
        }
        String path = ActivityUtils.normalizePath(command);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.isFile() && file.canRead()) {
            session.runScript(file);
        } else {
            fragment.runOnUi(new TaskRunnable(this, (byte) 10));
        }
    }
}
