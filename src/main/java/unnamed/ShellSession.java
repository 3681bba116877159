/*
 * Runs an interactive shell and streams its output to a ShellListener, and separately runs
 * one-shot commands whose output is collected into an XShellOutput. start launches the configured
 * shell command, takes its stdin and stdout, keeps one ProcessWatcher thread alive and, in display
 * mode 2, starts an info thread and writes a coloured header; writeCommand starts the session when
 * needed and sends one line to stdin. readOutput pumps stdout to the listener until end of stream
 * or until stop clears running, while a TimeoutWatcher thread holds the same process. sendKey
 * turns control characters into signals for the last child process found by scanning /proc. The
 * host AppSession gets state 3 after start, 6 when reading ends and 4 after stop.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;

import com.belromex.xshell.XShellBridge;
import com.belromex.xshell.data.XShellOutput;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShellSession {
    public final ShellConfig settings;
    public final ShellListener listener;
    /**
     * Wrapper for the running shell; null until start and left set after stop, so writeCommand
     * also checks running before deciding to restart.
     */
    public ShellProcess process;
    /**
     * Shell output and input streams, taken from the process in start; each is null when the
     * wrapper holds no Process.
     */
    public InputStream stdout;
    public OutputStream stdin;
    /**
     * Prompt text built by start only in display mode 2, with the user name and the shell pid as
     * host.
     */
    public String prompt;
    /**
     * Cleared by start, stop and at the end of readOutput.
     */
    public volatile boolean stopping = false;
    /**
     * Records whether sendKey last sent a stop signal, so Ctrl+S and Ctrl+Q each send their signal
     * only once per pause.
     */
    public volatile boolean paused = false;
    /**
     * The info and timeout threads are kept so stop can interrupt them; the watch thread is reused
     * while it is alive.
     */
    public Thread infoThread;
    public Thread timeoutThread;
    public Thread watchThread;
    /**
     * Set by start and cleared by stop; each readOutput loop checks it after every read, so a stop
     * takes effect once the blocked read returns.
     */
    public volatile boolean running;

    public ShellSession(ShellConfig settings, ShellListener listener) {
        this.settings = settings;
        this.listener = listener;
    }

    /**
     * Returns the parent pid read from /proc/<pid>/stat, or -1 when the file is missing,
     * unreadable, empty or malformed, or any step throws. Example: a first line "1234 (sh) S 567
     * ..." leaves "S 567 ..." after the last ')', which splits into the state and 567, so 567 is
     * returned.
     */
    public static int getParentPid(int pid) {
        try {
            String path = "/proc/" + pid + "/stat";
            File statFile = new File(path);
            if (statFile.exists() && statFile.canRead()) {
                FileInputStream stream = new FileInputStream(statFile);
                InputStreamReader streamReader = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(streamReader);
                String line;
                try {
                    line = reader.readLine();
                } finally {
                    // Closing in finally releases the file even if readLine throws.
                    reader.close();
                }
                if (line != null && !line.trim().isEmpty()) {
                    // the command name ends with ')'; the parent pid is the second field after it
                    int end = line.lastIndexOf(')');
                    if (end != -1) {
                        String[] parts = line.substring(end + 1).trim().split("\\s+");
                        if (parts.length > 1) {
                            return Integer.parseInt(parts[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are swallowed, so callers see only -1.
            if (RootUtils.isDebugging()) {
                e.getMessage();
            }
        }
        return -1;
    }

    /**
     * Builds a SpannableString with bold coloured spans: a null text becomes empty, a null pattern
     * styles the whole text, and otherwise each match is styled. Example: the pattern \d+ over
     * "PID: app=12" styles only "12".
     */
    public static SpannableString highlight(String text, int color, Pattern pattern) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        if (pattern == null) {
            RootUtils.applyStyle(spannable, 0, spannable.length(), color, Typeface.BOLD);
            return spannable;
        } else {
            Matcher matcher = pattern.matcher(spannable);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                RootUtils.applyStyle(spannable, start, end, color, Typeface.BOLD);
            }
            return spannable;
        }
    }

    /**
     * Collects the pids whose parent is pid by listing /proc with the resolved ls binary and
     * reading each numeric entry's stat file; the result keeps the listing's order.
     */
    public static ArrayList<Integer> findChildPids(int pid) {
        ArrayList<Integer> result = new ArrayList<>();
        // Needed because getParentPid returns -1 on failure, so searching for -1 would count every
        // process whose stat could not be read.
        if (pid == -1) {
            return result;
        }
        try {
            String lsPath = RootUtils.resolveBinary("ls", false);
            // Without an ls binary no children can be listed.
            if (TextUtils.isEmpty(lsPath)) {
                return result;
            } else {
                Runtime runner = Runtime.getRuntime();
                Process process = runner.exec(new String[]{lsPath, "/proc"});
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    // Only all-digit names are process directories; entries such as self or net
                    // are skipped.
                    if (!TextUtils.isEmpty(trimmed) && trimmed.matches("^\\d+$")) {
                        try {
                            int currentPid = Integer.parseInt(trimmed);
                            int ppid = getParentPid(currentPid);
                            if (ppid == pid) {
                                result.add(currentPid);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                reader.close();
                // Waiting after the output is drained lets the ls process finish and be reaped.
                process.waitFor();
                return result;
            }
        } catch (Exception e) {
            if (RootUtils.isDebugging()) {
                e.getMessage();
            }

            return result;
        }
    }

    /**
     * Runs one command to completion in a fresh ShellProcess and returns its decoded output
     * together with the exit code.
     */
    public static XShellOutput execCommand(ShellConfig config, String command) {
        ArrayList<String> words = new ArrayList<>();
        // The command is split into words on ';', newlines, spaces and tabs, and empty pieces are
        // dropped, so separators never reach the process: "ls -l; pwd" gives ls, -l and pwd.
        String[] parts = command.split(";|\n|\\s+|\\t+");
        int count = parts.length;

        for (int index = 0; index < count; ++index) {
            String part = parts[index];
            if (!part.isEmpty()) {
                words.add(part);
            }
        }
        // Integer.MIN_VALUE stays as the exit code when a failure comes before the exit status is
        // read.
        int exitCode = Integer.MIN_VALUE;
        ShellProcess shell = null;
        XShellOutput result;
        InputStream stream = null;

        try {
            shell = new ShellProcess();
            shell.start(config, words);
            shell.done = false;
            long timeout = config.timeoutMs;
            // A negative timeout is clamped to 0 before it is handed to the TimeoutWatcher.
            long limit = timeout < 0L ? 0L : timeout;
            (new Thread(new TimeoutWatcher(shell, limit))).start();
            // Raw bytes are gathered and decoded once at the end with the configured charset, so a
            // multibyte character split across two reads still decodes whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Process process = (Process) shell.process;
            if (process != null) {
                stream = process.getInputStream();
            }

            int delay = config.readDelay;
            String charset = config.charset;
            byte[] buffer = new byte[config.bufferSize];

            while (true) {
                int read = stream.read(buffer);
                // At end of stream the exit code comes from the Process, or from the wrapper's
                // exitCode when there is no Process or exitValue throws because the process has
                // not exited yet.
                if (read <= -1) {
                    try {
                        process = (Process) shell.process;
                        if (process != null) {
                            exitCode = process.exitValue();
                        } else {
                            exitCode = shell.exitCode;
                        }
                    } catch (Exception e) {
                        exitCode = shell.exitCode;
                    }

                    result = new XShellOutput(bytes.toString(charset), exitCode);
                    break;
                }

                bytes.write(buffer, 0, read);
                // Optional pause of readDelay milliseconds between chunks; an interrupt ends only
                // the pause, not the reading.
                if (delay > 0) {
                    try {
                        Thread.sleep((long) delay);
                    } catch (InterruptedException e) {
                        RootUtils.isDebugging();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure returns the exception message as output, with the exit code known so
            // far; the finally block still closes the stream and destroys the shell.
            result = new XShellOutput(e.getMessage(), exitCode);
            return result;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }

            if (shell != null) {
                try {
                    // done is set before destroy, and cleanup errors are ignored so they cannot
                    // replace the result.
                    shell.done = true;
                    shell.destroy();
                } catch (Exception ignored) {
                }
            }

        }

        return result;
    }

    /**
     * Uses the exception message, or its toString when the message is null or empty. Display mode
     * 2 returns the whole text bold in the failure colour; other modes return plain text.
     */
    public final CharSequence formatError(Exception e) {
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = e.toString();
        }
        if (this.settings.displayMode == 2) {
            return highlight(message, RootUtils.FAILURE_COLOR, null);
        }
        return message;
    }

    /**
     * Pumps shell output to the listener until end of stream or until running is cleared, then
     * marks the host's command inactive and sets state 6.
     */
    public final void readOutput() throws IOException {
        ShellProcess shell = this.process;
        long timeout = this.settings.timeoutMs;
        long limit = timeout < 0L ? 0L : timeout;
        Thread thread = new Thread(new TimeoutWatcher(shell, limit));
        thread.start();
        // Stored so stop can interrupt the watcher.
        this.timeoutThread = thread;

        int delay = this.settings.readDelay;
        String charset = this.settings.charset;

        // The read mode comes from the config: 1 reads single bytes, 2 reads raw byte chunks and 3
        // reads decoded characters.
        switch (this.settings.readMode) {
            case 1:
                try {
                    while (true) {
                        // Each byte is cast straight to a char, so bytes above 127 are not
                        // decoded: UTF-8 "é" arrives as two separate chars.
                        int read = this.stdout.read();
                        if (read <= -1 || !this.running) {
                            break;
                        }

                        this.listener.write(String.valueOf((char) read));
                        if (delay > 0) {
                            try {
                                Thread.sleep((long) delay);
                            } catch (InterruptedException e) {
                                RootUtils.isDebugging();
                            }
                        }
                    }
                } finally {
                    try {
                        this.stdout.close();
                    } catch (IOException ignored) {
                    }

                }
                break;
            case 2:
                try {
                    byte[] buffer = new byte[this.settings.bufferSize];

                    while (true) {
                        int read = this.stdout.read(buffer);
                        if (read <= -1 || !this.running) {
                            break;
                        }

                        // Each chunk is decoded on its own with the configured charset, so a
                        // multibyte character split between two reads is decoded as two halves.
                        this.listener.write(new String(buffer, 0, read, charset));
                        if (delay > 0) {
                            try {
                                Thread.sleep((long) delay);
                            } catch (InterruptedException e) {
                                RootUtils.isDebugging();
                            }
                        }
                    }
                } finally {
                    try {
                        this.stdout.close();
                    } catch (IOException ignored) {
                    }

                }
                break;
            case 3:
                BufferedReader fileReader = null;

                try {
                    InputStreamReader streamReader;
                    // The check is case-sensitive: only names containing upper-case UTF, such as
                    // UTF-8 or UTF-16, go through the buffered BomSkippingStream.
                    if (!charset.contains("UTF")) {
                        streamReader = new InputStreamReader(this.stdout, charset);
                    } else {
                        BufferedInputStream buffStream = new BufferedInputStream(this.stdout);
                        BomSkippingStream bstream = new BomSkippingStream(buffStream, (byte) 1);
                        streamReader = new InputStreamReader(bstream, charset);
                    }

                    fileReader = new BufferedReader(streamReader);
                    char[] chars = new char[this.settings.bufferSize];

                    while (true) {
                        // The reader keeps its decoder state between reads, so characters split
                        // across chunks decode whole.
                        int read = fileReader.read(chars);
                        if (read <= -1 || !this.running) {
                            break;
                        }

                        this.listener.write(new String(chars, 0, read));
                        if (delay > 0) {
                            try {
                                Thread.sleep((long) delay);
                            } catch (InterruptedException e) {
                                RootUtils.isDebugging();
                            }
                        }
                    }
                } finally {
                    // The reader is closed first and stdout is then closed directly as well;
                    // errors from either close are ignored.
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException ignored) {
                        }
                    }

                    try {
                        this.stdout.close();
                    } catch (IOException ignored) {
                    }

                }
                break;
            // An unknown read mode reads nothing but still runs the state updates below.
            default:
                break;
        }

        // Reached whenever the switch ends without an exception, whether the stream closed or stop
        // cleared running; if a read throws, the exception propagates and these updates are
        // skipped.
        this.stopping = false;
        ((AppSession) this.listener.host).commandActive = false;
        ((AppSession) this.listener.host).setState(6);
    }

    /**
     * Clears the flags first so reading loops end after their next read, then interrupts the
     * timeout and info threads, destroys the shell and marks the host command inactive with state
     * 4; the watch thread is not interrupted.
     */
    public final void stop() {
        this.stopping = false;
        this.paused = false;
        this.running = false;
        if (this.timeoutThread != null && this.timeoutThread.isAlive()) {
            try {
                this.timeoutThread.interrupt();
            } catch (Exception ignored) {
            }
        }

        if (this.infoThread != null && this.infoThread.isAlive()) {
            try {
                this.infoThread.interrupt();
            } catch (Exception ignored) {
            }
        }

        // The wrapper stays in the field after destroy; the next start replaces it.
        if (this.process != null) {
            this.process.destroy();
            ShellProcess current = this.process;

            try {
                Process process = (Process) current.process;
                if (process != null) {
                    process.exitValue();
                }
            } catch (Exception ignored) {
            }
        }

        ((AppSession) this.listener.host).commandActive = false;
        ((AppSession) this.listener.host).setState(4);
    }

    /**
     * Launches the configured shell command and wires its streams. Any failure goes to
     * listener.onError with the exception message, and the host state is then not set.
     */
    public final void start() {
        try {
            ShellConfig config = this.settings;
            String shellCommand = config.shellCommand;
            this.process = new ShellProcess();
            this.process.start(config, Collections.singletonList(shellCommand));
            Process shellProcess = (Process) this.process.process;
            if (shellProcess != null) {
                this.stdin = shellProcess.getOutputStream();
            } else {
                this.stdin = null;
            }

            shellProcess = (Process) this.process.process;
            if (shellProcess != null) {
                this.stdout = shellProcess.getInputStream();
            } else {
                this.stdout = null;
            }

            // A watch thread is started only when none is alive, so repeated starts keep a single
            // ProcessWatcher.
            if (this.watchThread == null || !this.watchThread.isAlive()) {
                this.watchThread = new Thread(new ProcessWatcher(this, (byte) 1));
                this.watchThread.start();
            }

            int shellPid = this.process.getPid();
            int appPid = android.os.Process.myPid();

            this.running = true;
            this.paused = false;
            this.stopping = false;
            if (this.settings.displayMode == 2) {
                this.infoThread = new Thread(new ProcessWatcher(this, (byte) 0));
                this.infoThread.start();
                // The prompt's user comes from the user.name property, defaulting to "user", and
                // its host part is the shell pid text.
                String userProperty = System.getProperty("user.name", "user");
                String pidText = Integer.toString(shellPid);
                String user = TextUtils.isEmpty(userProperty) ? "unknown" : userProperty;
                String host = TextUtils.isEmpty(pidText) ? "unknown" : pidText;
                String sign = this.settings.root ? "#" : "$";
                String date = (new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH)).format(new Date());
                // elapsedRealtime counts milliseconds since boot, so this shows device uptime.
                String uptime = RootUtils.formatDuration(SystemClock.elapsedRealtime());
                Object[] versionArgs = new Object[] { XShellBridge.version(), XShellBridge.build() };
                // The version is printed with five decimals and the build as an integer: version
                // 1.2 with build 7 gives "XShell [v1.20000 build: 7]".
                String header = String.format(Locale.US, "\nXShell [v%.5f build: %d]\n", versionArgs);
                Pattern bracketPattern = RootUtils.BRACKET_PATTERN;
                int color = RootUtils.SUCCESS_COLOR;
                SpannableString headerText = highlight(header, color, bracketPattern);
                String info = date + "\nUptime: " + uptime + "\n";
                SpannableString pids = highlight("PID: app=" + appPid + ", shell=" + shellPid + "\n", color, RootUtils.DIGIT_PATTERN);
                SpannableString home = highlight("~: " + this.settings.homeDir, color, null);
                // The prompt is only stored here, not written.
                this.prompt = "\n" + user + "@" + host + ":" + sign + " ";
                this.listener.write(headerText);
                this.listener.write(info);
                this.listener.write(pids);
                this.listener.write(home);
                this.listener.write("\n");
                // A non-empty banner is written between blank lines after the header.
                if (!TextUtils.isEmpty(this.settings.banner)) {
                    this.listener.write("\n");
                    this.listener.write(this.settings.banner);
                    this.listener.write("\n");
                }
            }

            ((AppSession) this.listener.host).setState(3);
        } catch (Exception e) {
            RootUtils.isDebugging();
            String message = e.getMessage();
            this.listener.onError(message);
        }

    }

    /**
     * Sends "sh <absolute path>" to the interactive shell as one line, with each word passed
     * through ShellProcess.shellQuote. A missing or unreadable file is reported through
     * ExceptionThrower.report instead.
     */
    public final void runScript(File file) {
        if (file.exists() && file.canRead()) {
            String[] command = new String[]{"sh", file.getAbsolutePath()};
            List<String> words = Arrays.asList(command);
            ArrayList<String> quoted = new ArrayList<>();
            Iterator<String> iterator = words.iterator();

            while (iterator.hasNext()) {
                String word = iterator.next();
                quoted.add(ShellProcess.shellQuote(word));
            }

            this.writeCommand(quoted);
            return;
        }

        ExceptionThrower.report("File not found or cannot be read");
    }

    /**
     * Starts the shell first when it was never started or has been stopped. If that start fails,
     * the write below fails too and the error goes to listener.onError.
     */
    public final void writeCommand(List<String> words) {
        if (this.process == null || !this.running) {
            this.start();
        }

        try {
            String command = TextUtils.join(" ", words);
            // Words are joined with single spaces and encoded with the platform default charset,
            // then a newline is written so the shell runs the line.
            this.stdin.write(command.getBytes());
            this.stdin.flush();
            this.stdin.write('\n');
            this.stdin.flush();
        } catch (Exception e) {
            RootUtils.isDebugging();
            this.listener.onError(e.getMessage());
        }
    }

    /**
     * Signals go to the last child of the shell found in /proc, or to the shell itself when it has
     * none; any failure is silently dropped.
     */
    public final void sendKey(int key) {
        try {
            int pid = this.process.getPid();
            ArrayList<Integer> children = findChildPids(pid);
            if (!children.isEmpty()) {
                Integer child = children.get(children.size() - 1);
                pid = child;
            }

            // Keys are ASCII control codes, where Ctrl plus a letter gives that letter's position
            // in the alphabet, so Ctrl+C is 3 and Ctrl+Z is 26.
            switch (key) {
                case 3:
                    // Ctrl+C: SIGINT
                    ShellProcess.sendSignal(pid, 2);
                    break;
                case 4:
                    // Ctrl+D: SIGTERM
                    ShellProcess.sendSignal(pid, 15);
                    break;
                case 17:
                    // Ctrl+Q: SIGCONT if paused
                    if (paused) {
                        ShellProcess.sendSignal(pid, 18);
                        paused = false;
                    }
                    break;
                case 19:
                    // Ctrl+S: SIGSTOP if running
                    if (!paused) {
                        ShellProcess.sendSignal(pid, 19);
                        paused = true;
                    }
                    break;
                case 26:
                    // Ctrl+Z: SIGTSTP
                    ShellProcess.sendSignal(pid, 20);
                    break;
                case 28:
                    // Ctrl+Backslash: SIGQUIT
                    ShellProcess.sendSignal(pid, 3);
                    break;
                default:
                    // Other keys are written raw to stdin; OutputStream.write(int) sends only the
                    // low eight bits, so 9 sends a tab.
                    this.stdin.write(key);
                    this.stdin.flush();
                    break;
            }
        } catch (Exception e) {
            if (RootUtils.isDebugging()) {
                e.getMessage();
            }
        }
    }
}
