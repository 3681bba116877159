package com.belromex.qute;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;

import com.belromex.qute.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import unnamed.AppSession;
import unnamed.EncryptedPrefs;
import unnamed.TerminalFragment;
import unnamed.TerminalSessions;

/**
 * The README's start command: starts the app as a device does (App, then MainActivity), types
 * each line of the file named by -Dqute.input into the terminal's input, presses Enter, and prints
 * what the terminal shows. -Dqute.shell (default /bin/sh) and -Dqute.dir (default the current
 * folder) are the shell and working-folder preferences. Not a test of the suite (its name does not
 * end in Test); run it with -Dtest=TerminalConsole.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalConsole {

    @Test
    public void run() throws Exception {
        EncryptedPrefs.putStringPref("ex_path", System.getProperty("qute.shell", "/bin/sh"));
        EncryptedPrefs.putStringPref("dir", new File(System.getProperty("qute.dir", ".")).getAbsolutePath());
        EncryptedPrefs.putBooleanPref("boarding", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String inputFile = System.getProperty("qute.input");
        List<String> lines = inputFile == null || inputFile.isEmpty() ? Collections.emptyList()
                : Files.readAllLines(new File(inputFile).toPath(), StandardCharsets.UTF_8);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TerminalFragment tab = activity.currentFragment;
        settle(tab, 10000);
        for (String line : lines) {
            tab.cmdText.setText(line);
            tab.cmdText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            tab.cmdText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            settle(tab, 10000);
        }
        System.out.println("=== " + activity.getTitle() + " ===");
        System.out.println(tab.outText.getText());
        System.out.println("=== end ===");
        TerminalSessions.getInstance().closeAll();
    }

    /**
     * Idles the main looper until the shell is ready and idle and its output has stopped growing
     * for a moment, or the time is up.
     */
    private static void settle(TerminalFragment tab, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        int lastLength = -1;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            AppSession session = tab.getSession();
            int length = tab.outText.getText().length();
            boolean idle = session != null && session.process != null && session.state != 2
                    && !session.commandActive && !tab.executing;
            quiet = (idle && length == lastLength) ? quiet + 1 : 0;
            if (quiet >= 15) {
                return;
            }
            lastLength = length;
            Thread.sleep(20);
        }
    }
}
