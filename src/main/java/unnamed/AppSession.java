package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One live terminal session: its shell (process), the output it printed so far (outputBuffer,
 * which a tab shows again when it attaches), and the tab that shows it (listener). It lives in
 * TerminalSessions, so a session outlives its tab's views and keeps running behind QuteService.
 * States: 2 starting, 3 started, 4 stopped, 5 running a command, 6 idle, 7 error.
 */
public final class AppSession {
    public final String id;
    public String title;
    /** The last command sent. */
    public String command;
    public final long createdAt;
    /** The folder the shell started in. */
    public String directory;
    public int tabNumber;
    public volatile boolean hasCustomTitle;
    public volatile boolean paused;
    /** A command runs under the shell (ProcessWatcher sees children of it). */
    public volatile boolean commandActive;
    public volatile boolean closed;
    public volatile boolean active = true;
    public volatile int state;
    public final ShellConfig config;
    public ShellSession process;
    /** Output so far; guarded by its own monitor. */
    public final List<CharSequence> outputBuffer = new ArrayList<>();
    /** The tab that shows this session, while its views exist. */
    public volatile ItemClickListener listener;
    /** Commands and scripts are written to the shell from this thread, in order. */
    public final TaskRunner runner = new TaskRunner((byte) 9);
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppSession(String id, String title, ShellConfig config) {
        this.id = id;
        this.title = title;
        this.config = config;
        this.createdAt = System.currentTimeMillis();
        this.directory = config != null ? config.homeDir : null;
    }

    /** Starts the shell (blocks while it starts; run off the UI thread). */
    public final void start() {
        ShellSession shell;
        synchronized (this) {
            if (closed) {
                return;
            }
            shell = new ShellSession(config, new ShellListener(this));
            process = shell;
        }
        setState(2);
        shell.start();
    }

    public final void setState(int state) {
        this.state = state;
        ItemClickListener tab = listener;
        if (tab != null) {
            tab.onStateChanged(this, state);
        }
        TerminalSessions.getInstance().notifyChanged();
    }

    /** Output of the shell: kept, and shown by the tab (SwitchRunnable kind 18). */
    public final void write(CharSequence text) {
        synchronized (outputBuffer) {
            outputBuffer.add(text);
        }
        handler.post(new SwitchRunnable((byte) 18, this, text, false));
    }

    /** Text the tab already shows itself (the echoed prompt and command): only kept. */
    public final void appendOutput(CharSequence text) {
        synchronized (outputBuffer) {
            outputBuffer.add(text);
        }
    }

    public final void onError(CharSequence text) {
        write((text != null ? text.toString() : "null") + "\n");
        setState(7);
    }

    /** Writes a command line to the shell (SwitchRunnable kind 19 on the runner). */
    public final void sendCommand(String cmd) {
        this.command = cmd;
        runner.submit(new SwitchRunnable((byte) 19, this, cmd, false));
    }

    /** Runs a script file in the shell (ConfigLauncher kind 21 on the runner). */
    public final void runScript(File file) {
        runner.submit(new ConfigLauncher((byte) 21, this, file, false));
    }
}
