package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One started process (java.lang.Process, kept as Object). stderr is merged into stdout, so one
 * reader sees both. As root, the command runs through "su -c".
 */
public final class ShellProcess {
    public Object process;
    /** Exit code recorded for the process; MIN_VALUE while none is known. */
    public int exitCode = Integer.MIN_VALUE;
    /** Set once the run is over, so the timeout watcher leaves the process alone. */
    public volatile boolean done;
    /** The shell is idle (no command running under it). */
    public volatile boolean suspended;

    public ShellProcess() {
    }

    public final void start(ShellConfig config, List<String> argv) throws IOException {
        List<String> command = new ArrayList<>(argv);
        if (config.root) {
            command = new ArrayList<>();
            command.add("su");
            command.add("-c");
            List<String> quoted = new ArrayList<>();
            for (String arg : argv) {
                quoted.add(shellQuote(arg));
            }
            command.add(TextUtils.join(" ", quoted));
        }
        ProcessBuilder builder = new ProcessBuilder(command);
        if (!TextUtils.isEmpty(config.homeDir)) {
            File dir = new File(config.homeDir);
            // A folder that does not exist would fail the start; the app's own folder is used then.
            if (dir.isDirectory()) {
                builder.directory(dir);
            }
        }
        if (config.environment != null) {
            Map<String, String> env = builder.environment();
            for (String pair : config.environment) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    env.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        builder.redirectErrorStream(true);
        this.exitCode = Integer.MIN_VALUE;
        this.process = builder.start();
    }

    /** The process id, or -1 when there is no process or it cannot be read. */
    public final int getPid() {
        Process p = (Process) this.process;
        if (p == null) {
            return -1;
        }
        try {
            return (int) p.pid();
        } catch (Throwable e) {
            // Older Android runtimes have no Process.pid(); their process class keeps it in "pid".
            try {
                Field field = p.getClass().getDeclaredField("pid");
                field.setAccessible(true);
                return field.getInt(p);
            } catch (Throwable e2) {
                return -1;
            }
        }
    }

    /**
     * Asks the process to end and, on a thread of its own, makes sure it does (TaskRunnable kind 20:
     * waits, destroys forcibly, then sends signal 9).
     */
    public final void destroy() {
        Process p = (Process) this.process;
        if (p == null) {
            return;
        }
        p.destroy();
        new Thread(new TaskRunnable(this, (byte) 20)).start();
    }

    /** Sends a signal to a process of this app's user. */
    public static void sendSignal(int pid, int signal) {
        if (pid <= 0) {
            return;
        }
        android.os.Process.sendSignal(pid, signal);
    }

    /** Wraps one argument in single quotes so the shell passes it on as one word. */
    static String shellQuote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
