/*
 * Drives the app's terminal tab under Robolectric, from launch through typed commands, menus,
 * dialogs and key events, checking what lands on the screen. Before each test, setUp writes the
 * shell and working-folder preferences into a fresh temporary folder. Each test then calls launch,
 * which builds MainActivity and waits for the first session to reach state 3 with a prompt.
 * Commands are entered with run or the Enter key, list dialogs are answered with pick, and output
 * is read with screen inside waitUntil, since it arrives on background threads. tearDown resets
 * the static cache and closes every session so no shell survives into the next test.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.ui.MainActivity;
import com.google.android.material.R.id;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import unnamed.AppSession;
import unnamed.EncryptedPrefs;
import unnamed.ShellSession;
import unnamed.TerminalFragment;
import unnamed.TerminalSessions;

/**
 * The terminal from the app's start: App, then MainActivity through the activity controller, with
 * the shell preference on /bin/sh. Shell output comes on background threads, so each check polls
 * (bounded) while idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {
    /**
     * Set only by launch; message(), menu() and activityString read it, so they work only after
     * launch has run.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The shell's working folder; the banner test expects its absolute path, and the hint test
     * writes its script here.
     */
    private File workDir;

    @Before
    public void setUp() throws Exception {
        workDir = shellSetUp("qute-term");
    }

    /** A /bin/sh shell in a new working folder, onboarding done, notifications allowed; returns the folder. */
    static File shellSetUp(String prefix) throws IOException {
        // A new folder each time, so files left by an earlier test never show up in this one.
        File dir = Files.createTempDirectory(prefix).toFile();
        // The history is static (shared by the tabs); each test starts from the stored one.
        TerminalFragment.cmdHistory = null;
        EncryptedPrefs.putStringPref("ex_path", "/bin/sh");
        EncryptedPrefs.putStringPref("dir", dir.getAbsolutePath());
        EncryptedPrefs.putIntPref(10, "output_delay");
        EncryptedPrefs.putBooleanPref("boarding", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return dir;
    }

    @After
    public void tearDown() {
        // App.cacheMap is static, and the hint test adds its tool to it or creates the map itself;
        // clearing it keeps that entry out of later tests.
        App.cacheMap = null;
        // Sessions live in a singleton that outlives the activity, so without this a shell from
        // one test, such as a running sleep 30, would leak into the next.
        TerminalSessions.getInstance().closeAll();
    }

    /**
     * Checks the condition before the deadline, so a condition that holds at the last moment still
     * passes. Between checks it idles the main looper so UI work posted by shell threads is
     * applied, then sleeps 20 ms. After 15 s it fails with the given description.
     */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private TerminalFragment launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which is when the first tab
        // and its shell are created.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TerminalFragment tab = controller.get().currentFragment;
        waitUntil("the shell to start", () -> {
            AppSession s = tab.getSession();
            // A non-null prompt means the shell has answered; tests such as
            // typedCommandShowsStdoutAndStderr read that prompt straight after launch.
            return s != null && s.state == 3 && s.process != null && s.process.prompt != null;
        });
        return tab;
    }


    /** Types a command into the tab and runs it with the exec button. */
    private static void run(TerminalFragment tab, String command) {
        tab.cmdText.setText(command);
        tab.cmdExec.performClick();
    }

    /** Picks an entry of the list dialog shown last. */
    static void pick(int position) {
        // The latest dialog must be an AlertDialog with a list, or the cast or getListView fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Robolectric does not lay out ListView children on its own; without this,
        // getChildAt(position) would return null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        // Lets any work the click posted run before the caller checks its effects.
        ShadowLooper.idleMainLooper();
    }

    /** The text of the message (Snackbar) shown on the activity. */
    private String message() {
        return message(controller.get());
    }

    static String message(Activity activity) {
        // Idles first so a Snackbar posted by the last action is attached; with no Snackbar on the
        // window the result is an empty string.
        ShadowLooper.idleMainLooper();
        TextView text = activity.getWindow().getDecorView().findViewById(id.snackbar_text);
        return text != null ? text.getText().toString() : "";
    }

    private boolean menu(int itemId) {
        // Returns whether the activity handled the item; tests assert true so a missing or
        // disabled item fails right away.
        boolean handled = shadowOf(controller.get()).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
        return handled;
    }

    static String screen(TerminalFragment tab) {
        // Reads the screen at call time, which is why checks call it inside waitUntil lambdas
        // rather than once.
        return tab.outText.getText().toString();
    }

    @Test
    public void launchOpensFirstTabWithBannerAndPrompt() throws Exception {
        TerminalFragment tab = launch();
        assertEquals(1, controller.get().tabAdapter.getItemCount());
        waitUntil("the banner", () -> screen(tab).contains("XShell [v")
                && screen(tab).contains("~: " + workDir.getAbsolutePath()));
        assertTrue(tab.getSession().process.prompt.endsWith(":$ "));
        assertTrue(tab.cmdText.isEnabled());
    }

    @Test
    public void typedCommandShowsStdoutAndStderr() throws Exception {
        TerminalFragment tab = launch();
        tab.cmdText.setText("echo from-out; echo from-err 1>&2; pwd");
        tab.cmdExec.performClick();
        String prompt = tab.getSession().process.prompt;
        waitUntil("the command's output", () -> screen(tab).contains("from-out\n")
                && screen(tab).contains("from-err\n") && screen(tab).contains(workDir.getAbsolutePath() + "\n"));
        // The screen echoes each command after the prompt that was current when it was run.
        assertTrue(screen(tab).contains(prompt + "echo from-out; echo from-err 1>&2; pwd\n"));
        // Running a command empties the input field.
        assertEquals("", tab.cmdText.getText().toString());
        // Enter runs the typed line as the exec button does.
        tab.cmdText.setText("echo by-enter");
        tab.cmdText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tab.cmdText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil("the Enter command's output", () -> screen(tab).contains("by-enter\nby-enter\n"));
        // "exit" does not reach the shell: it asks to close the tab.
        run(tab, "exit");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirmation dialog is showing and the shell process is still running, since exit
        // never reached it.
        assertTrue(tab.getSession().process.running);
    }

    @Test
    public void killFromExecMenuEndsTheRunningCommandAndTheNextCommandRestartsTheShell() throws Exception {
        TerminalFragment tab = launch();
        run(tab, "sleep 30");
        waitUntil("the command to run", () -> tab.getSession().commandActive && tab.running);
        // Keeps the OS process itself, so the test sees the real shell end and not only the app's
        // session flags.
        Process shell = (Process) tab.getSession().process.process.process;
        // While a command runs the exec button opens the control menu: pause, Ctrl+C, Ctrl+D, kill.
        tab.cmdExec.performClick();
        // Entry 3 of the control menu is kill.
        pick(3);
        waitUntil("the shell to end", () -> !shell.isAlive());
        run(tab, "echo again");
        // The new output proves a fresh shell started, because the old one is dead.
        waitUntil("a new shell to run the command", () -> screen(tab).contains("again\n"));
    }

    @Test
    public void sendCommandMenuPausesAndMediaKeysResume() throws Exception {
        TerminalFragment tab = launch();
        MainActivity activity = controller.get();
        assertTrue(menu(com.belromex.qute.R.id.action_send_command));
        // Entry 0 of the send-command list pauses the session, and the input field is disabled
        // while paused.
        pick(0);
        assertTrue(tab.getSession().paused);
        assertFalse(tab.cmdText.isEnabled());
        // Play/pause toggles the pause state, while the plain pause key at 282 only pauses.
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(tab.getSession().paused);
        assertTrue(tab.cmdText.isEnabled());
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertTrue(tab.getSession().paused);
    }

    @Test
    public void longPressExecRunsRefusesRootAndPicksAndClearsHistory() throws Exception {
        TerminalFragment tab = launch();
        tab.cmdText.setText("echo picked-one");
        // The long-press list has three entries: 0 runs the typed line, 1 runs it as root and 2
        // opens the history.
        tab.cmdExec.performLongClick();
        pick(0);
        waitUntil("the run", () -> screen(tab).contains("picked-one\n"));
        // The app's root check (BackgroundTask 2) runs at start; where it finds root (a su binary
        // on the host), let it finish, then take the no-root case.
        long end = System.currentTimeMillis() + 2000;
        // The wait is capped at 2 s; the test goes on whether or not the flag was set.
        while (!App.analyticsReady && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Forcing the flag to false makes entry 1 take the refusal path, which shows the no-root
        // Snackbar.
        App.analyticsReady = false;
        tab.cmdText.setText("id");
        tab.cmdExec.performLongClick();
        pick(1);
        assertEquals(activityString(com.belromex.qute.R.string.app_no_root), message());
        tab.cmdText.setText("");
        tab.cmdExec.performLongClick();
        pick(2);
        AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the history dialog, entry 0 is the only command run so far, and picking it puts it in
        // the input field.
        pick(0);
        assertEquals("echo picked-one", tab.cmdText.getText().toString());
        tab.cmdExec.performLongClick();
        pick(2);
        history = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button empties the shared history and closes the dialog.
        history.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(TerminalFragment.cmdHistory.isEmpty());
        assertFalse(history.isShowing());
    }

    @Test
    public void rootToggleIsRefusedWithoutRoot() throws Exception {
        TerminalFragment tab = launch();
        // The app's root check (BackgroundTask 2) runs at start; where it finds root (a su binary
        // on the host), let it finish, then take the no-root case.
        long end = System.currentTimeMillis() + 2000;
        while (!App.analyticsReady && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        App.analyticsReady = false;
        assertTrue(menu(com.belromex.qute.R.id.action_root));
        assertEquals(activityString(com.belromex.qute.R.string.app_no_root), message());
        assertFalse(tab.rootMode);
    }

    @Test
    public void clearShareAndScrollTheOutput() throws Exception {
        TerminalFragment tab = launch();
        run(tab, "echo to-share");
        waitUntil("the output", () -> screen(tab).contains("to-share\n"));
        assertTrue(menu(com.belromex.qute.R.id.action_share));
        // Sharing starts a chooser; the intent it wraps carries the screen text as EXTRA_TEXT.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("to-share"));
        tab.autoScroll = false;
        // With auto-scroll off, the scroll-to-end button is updated so it can be clicked; clicking
        // it turns auto-scroll back on.
        tab.updateScrollButton();
        tab.scrollEnd.performClick();
        assertTrue(tab.autoScroll);
        assertTrue(menu(com.belromex.qute.R.id.action_clear));
        assertEquals("", screen(tab));
        // Clearing empties both the view and the session's stored output.
        assertTrue(tab.getSession().outputBuffer.isEmpty());
    }

    @Test
    public void historyKeysAndAutocompleteOfferEarlierCommands() throws Exception {
        TerminalFragment tab = launch();
        run(tab, "echo first");
        waitUntil("first", () -> screen(tab).contains("first\n"));
        run(tab, "echo second");
        waitUntil("second", () -> screen(tab).contains("second\n"));
        MainActivity activity = controller.get();
        // Down moves to older entries: the first press gives the newest command, "echo second",
        // the next gives "echo first", and Up moves back to "echo second".
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("echo second", tab.cmdText.getText().toString());
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("echo first", tab.cmdText.getText().toString());
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("echo second", tab.cmdText.getText().toString());
        tab.updateSuggestions();
        android.widget.ListAdapter suggestions = tab.cmdText.getAdapter();
        // Suggestions list the newest command first.
        assertEquals("echo second", suggestions.getItem(0));
        assertEquals("echo first", suggestions.getItem(1));
    }

    @Test
    public void smartHintShowsTheTypedOptionFromTheCommandsHelp() throws Exception {
        File tool = new File(workDir, "tool");
        // The script prints one usage line, and the hint is the bracketed option in it that
        // matches the typed "-n", that is "-n count".
        Files.write(tool.toPath(), "#!/bin/sh\necho 'usage: tool [-n count] [-v]'\n".getBytes());
        assertTrue(tool.setExecutable(true));
        TerminalFragment tab = launch();
        // Hints are given for the known binaries, which BackgroundTask 3 collects at app start
        // into App.cacheMap; the tool joins them once that map is there.
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for the start task's map; if it never arrives, an empty map is made so
        // the tool can still be added.
        while (App.cacheMap == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        if (App.cacheMap == null) {
            App.cacheMap = new java.util.concurrent.ConcurrentHashMap();
        }
        // The tool's path is used as both key and value.
        App.cacheMap.put(tool.getAbsolutePath(), tool.getAbsolutePath());
        tab.cmdText.setText(tool.getAbsolutePath() + " -n");
        tab.cmdText.setSelection(tab.cmdText.length());
        // The hint is asked for once typing pauses for 500 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        waitUntil("the hint", () -> "-n count".equals(tab.hintText.getText().toString()));
        assertEquals(View.VISIBLE, tab.hintText.getVisibility());
    }

    private String activityString(int res) {
        // Resolves strings through the launched activity, so it needs launch first.
        return controller.get().getString(res);
    }
}
