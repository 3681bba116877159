package unnamed;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpCommands;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs "<command> --help" (then the bare command when that prints nothing) in the shell, with a
 * 30 s limit, off the UI thread. With output, a dialog shows it and "Run" hands the command to
 * the terminal; without output, or on an error, the command is handed over at once.
 */
public final class CommandHelpTask implements Runnable {
    public final HelpCommands activity;
    public final String command;

    public CommandHelpTask(HelpCommands activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public final void run() {
        String output = null;
        try {
            output = execute(command + " --help");
            if (TextUtils.isEmpty(output)) {
                output = execute(command);
            }
        } catch (Exception ignored) {
        }
        final String help = output;
        TaskRunner.runOnUi(activity, () -> {
            activity.showProgress(false);
            if (TextUtils.isEmpty(help)) {
                activity.sendCommandResult(command);
            } else if (ActivityUtils.isActivityAlive(activity)) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.app_name))
                        .setMessage(help)
                        .setPositiveButton(activity.getString(R.string.app_run), new DialogClickListener(activity, command, (byte) 1))
                        .setNegativeButton(activity.getString(R.string.app_cancel), null)
                        .show();
            }
        });
    }

    /** stdout and stderr of one shell line, trimmed. */
    public static String execute(String line) throws Exception {
        Process process = new ProcessBuilder(ActivityUtils.getShellPath(), "-c", line)
                .redirectErrorStream(true)
                .start();
        process.getOutputStream().close();
        // A command that does not end by itself is stopped after 30 s, which also ends the read.
        Thread watchdog = new Thread(() -> {
            try {
                if (!process.waitFor(30, TimeUnit.SECONDS)) process.destroyForcibly();
            } catch (InterruptedException ignored) {
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0 && out.size() < 256 * 1024) {
                out.write(buf, 0, n);
            }
        }
        process.waitFor();
        return out.toString("UTF-8").trim();
    }
}
