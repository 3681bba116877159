/*
 * Robolectric tests that start QuteService in each way the app does: launching MainActivity, the
 * boot receiver, the notification's exit action, shortcut intents, another screen's result and the
 * service's own add, command and remove intents. Robolectric only records a requested service
 * start, so startService builds each one by hand and keeps its controller on the services list.
 * tearDown later destroys every controller on that list. setUp and tearDown clear the static
 * flags, preferences and shared sessions, because they outlive a single test in the same JVM.
 * launch returns a tab only once its shell shows a prompt, so commands sent to it afterwards reach
 * a running shell.
 */
package com.belromex.qute;

import static com.belromex.qute.TerminalTest.screen;
import static com.belromex.qute.TerminalTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belromex.qute.service.QuteBoot;
import com.belromex.qute.service.QuteService;
import com.belromex.qute.ui.IntentStarter;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.belromex.qute.ui.ScriptsActivity;
import com.belromex.qute.ui.SettingsActivity;
import com.belromex.qute.ui.BashEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityUtils;
import unnamed.AppSession;
import unnamed.EncryptedPrefs;
import unnamed.ScriptEntry;
import unnamed.SessionCommand;
import unnamed.TerminalFragment;
import unnamed.TerminalSessions;

/**
 * The terminal service from each of its starts: the app's main screen, the boot broadcast, the
 * notification's exit, shortcuts and the service's own session intents.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * The Robolectric application; it is used for strings, intents, the system notification
     * manager and its shadow's record of started services.
     */
    private Application app;
    /**
     * A per-test folder from TerminalTest.shellSetUp; the shell commands write marker files here,
     * and the tests check whether those files exist.
     */
    private File workDir;
    /**
     * Each controller that startService builds is added here so tearDown can destroy it; the
     * list's size also supplies the next start id.
     */
    private final List<ServiceController<QuteService>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a fresh start: no preferences, scripts or service flags of an earlier one.
        EncryptedPrefs.instances.clear();
        ScriptEntry.store = null;
        QuteService.running = false;
        App.serviceRequested = false;
        App.localeChecked = false;
        // Sessions another test class left open would count here.
        TerminalSessions.getInstance().closeAll();
        // The shell environment is prepared after the sessions are closed, so no leftover session
        // starts in it.
        workDir = TerminalTest.shellSetUp("qute-svc");
    }

    @After
    public void tearDown() {
        // JUnit makes a new test instance per test, so this list only ever holds the services this
        // test started.
        for (ServiceController<QuteService> service : services) {
            service.destroy();
        }
        App.cacheMap = null;
        // The listener is cleared before closeAll, so closing the sessions below calls no listener
        // left over from this test.
        TerminalSessions.getInstance().sessionListener = null;
        TerminalSessions.getInstance().closeAll();
        QuteService.running = false;
        App.serviceRequested = false;
        App.localeChecked = false;
    }

    /**
     * Runs create and then onStartCommand with flags 0 and the list's size as the start id, so the
     * first call in a test uses id 1, the second id 2, and so on; it returns the live service so
     * its fields can be checked.
     */
    private QuteService startService(Intent intent) {
        ServiceController<QuteService> controller = Robolectric.buildService(QuteService.class, intent);
        services.add(controller);
        return controller.create().startCommand(0, services.size()).get();
    }

    /**
     * String.valueOf turns a missing text into "null", so an assertion fails on a readable value
     * instead of throwing.
     */
    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * setup() takes the activity through create, start and resume; the wait then requires a
     * session, its state 3, a process and a prompt before the tab is returned.
     */
    private TerminalFragment launch(Intent intent) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TerminalFragment tab = controller.get().currentFragment;
        waitUntil("the shell to start", () -> {
            AppSession s = tab.getSession();
            return s != null && s.state == 3 && s.process != null && s.process.prompt != null;
        });
        return tab;
    }

    @Test
    public void openingTheAppStartsTheForegroundServiceWhoseNotificationCountsSessions() throws Exception {
        // Launching only asks for the service; the shadow records the intent and nothing runs
        // until the test starts it at 121.
        launch(new Intent(app, MainActivity.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuteService.class.getName(), started.getComponent().getClassName());
        assertEquals("action_terminal_autostart", started.getAction());
        assertFalse(started.getBooleanExtra("afterBoot", false));

        QuteService service = startService(started);
        assertTrue(QuteService.running);
        assertTrue(service.foreground);
        String label = app.getString(R.string.app_active_sessions);
        // One session, the launched tab, out of a cap of 50.
        assertEquals(label + ": 1 / 50", text(shadowOf(service).getLastForegroundNotification()));
        // A second session: the service's listener posts the notification again with the count.
        TerminalSessions.getInstance().createSession(TerminalSessions.newSessionId(), "second",
                TerminalFragment.createSession(false));
        // The recount is read from the manager's notification with id 1, which this test expects
        // the foreground notification to use.
        assertEquals(label + ": 2 / 50", text(shadowOf(notifications()).getNotification(1)));
    }

    @Test
    public void bootStartsTheServiceButRunsNoBootScriptsUnpaid() throws Exception {
        // This file exists only if the boot script's echo actually ran.
        File marker = new File(workDir, "booted");
        SessionCommand command = new SessionCommand();
        command.name = "boot.sh";
        command.path = "echo booted > " + marker.getAbsolutePath();
        command.autostart = true;
        ScriptEntry entry = new ScriptEntry("boot.sh");
        entry.command = command;
        // The saved script has autostart set, so it is a candidate to run at boot.
        entry.save();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // Off unless the autostart preference is set.
        new QuteBoot().onReceive(app, boot);
        // With the preference unset, the receiver requests no service start at all.
        assertNull(shadowOf(app).getNextStartedService());

        EncryptedPrefs.putBooleanPref("autostart_service", true);
        new QuteBoot().onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuteService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("afterBoot", false));

        assertFalse(PremiumActivity.hasPremium());
        // The session ids are copied before the start so the comparison below catches any session
        // the boot start adds.
        java.util.Set<String> before = new java.util.HashSet<>(TerminalSessions.getInstance().sessions.keySet());
        QuteService service = startService(started);
        assertTrue(service.foreground);
        // Shutting down the runner and awaiting it lets the work queued by the start finish first,
        // so the checks below see its full effect; awaitTermination returns false if that takes
        // more than 10 s.
        service.taskRunner.shutdown();
        assertTrue(service.taskRunner.awaitTermination(10, TimeUnit.SECONDS));
        // Unpaid: the boot script gets no session, no notification of its own, and does not run.
        assertEquals(before, TerminalSessions.getInstance().sessions.keySet());
        // Only the foreground notification is posted.
        assertEquals(1, shadowOf(notifications()).size());
        // The pause gives a shell that was wrongly started time to write the marker before its
        // absence is asserted.
        Thread.sleep(200);
        assertFalse(marker.exists());
    }

    @Test
    public void notificationExitOpensTheCloseDialogWhichFinishes() throws Exception {
        QuteService service = startService(new Intent(app, QuteService.class));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_exit), notification.actions[0].title.toString());
        // getSavedIntent reads the intent wrapped in the action's PendingIntent without firing it.
        Intent exit = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(IntentStarter.class.getName(), exit.getComponent().getClassName());

        // With the service running, "yes" stops it and calls System.exit(0), which would end the
        // test JVM: only the paths that finish the dialog are driven here.
        IntentStarter dialog = Robolectric.buildActivity(IntentStarter.class, exit).setup().get();
        dialog.cancelButton.performClick();
        assertTrue(dialog.isFinishing());
        // Cancelling leaves the service up.
        assertTrue(QuteService.running);

        // The sessions are stopped before the second dialog, so its yes click is made on the path
        // that finishes the activity rather than the one that exits.
        service.stopAllSessions();
        IntentStarter again = Robolectric.buildActivity(IntentStarter.class, exit).setup().get();
        again.yesButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shortcutWithTheKeyRunsItsCommandAndWithoutItIsRefused() throws Exception {
        // Written only if the command carrying the wrong key were executed.
        File refused = new File(workDir, "refused");
        Intent noKey = new Intent(app, MainActivity.class).setAction("com.belromex.qute.OPEN_SHORTCUT")
                .putExtra("qute_mode", "EXEC_CMD")
                .putExtra("qute_cmd_source", "echo x > " + refused.getAbsolutePath())
                .putExtra("qute_key", "not-the-key");
        launch(noKey);
        // Closing the first launch's session lets the second launch open a fresh tab.
        TerminalSessions.getInstance().closeAll();

        File ran = new File(workDir, "ran");
        Intent shortcut = new Intent(app, MainActivity.class).setAction("com.belromex.qute.OPEN_SHORTCUT")
                .putExtra("qute_mode", "EXEC_CMD")
                .putExtra("qute_cmd_name", "shortcut")
                .putExtra("qute_cmd_source", "echo ran > " + ran.getAbsolutePath())
                .putExtra("qute_cmd_root", false)
                .putExtra("qute_key", ActivityUtils.getTerminalKey());
        launch(shortcut);
        waitUntil("the shortcut's command to run", ran::exists);
        // This is checked after the accepted command has run, so the refused one had at least as
        // long to run.
        assertFalse(refused.exists());
    }

    @Test
    public void anotherScreensResultRunsItsCommandInTheTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TerminalFragment tab = controller.get().currentFragment;
        waitUntil("the shell to start", () -> tab.getSession() != null && tab.getSession().state == 3
                && tab.getSession().process != null && tab.getSession().process.prompt != null);
        // As HelpCommands.sendCommandResult returns it.
        Intent result = new Intent(app, MainActivity.class).setAction("com.belromex.qute.OPEN_SHORTCUT")
                .putExtra("qute_mode", "EXEC_CMD")
                .putExtra("qute_cmd_name", "echo from-help")
                .putExtra("qute_cmd_source", "echo from-help")
                .putExtra("qute_key", ActivityUtils.getTerminalKey());
        // Request code 100 is the one the main menu uses when it opens HelpCommands for a result
        // (TabsTest checks it), and the result is delivered straight to the activity.
        controller.get().onActivityResult(100, Activity.RESULT_OK, result);
        // The screen holds the echoed command line and then its output line.
        waitUntil("the command's output", () -> screen(tab).contains("echo from-help\nfrom-help\n"));
    }

    @Test
    public void launcherShortcutActionsOpenWhatTheyName() throws Exception {
        // Each row pairs a launcher action with the class of the activity it should start.
        String[][] actions = {
                {"com.belromex.qute.SCRIPTS", ScriptsActivity.class.getName()},
                {"com.belromex.qute.SETTINGS", SettingsActivity.class.getName()},
                {"com.belromex.qute.NEW_SCRIPT", BashEditor.class.getName()},
        };
        for (String[] action : actions) {
            // Each action gets a newly built activity, so every started intent comes from a single
            // launch.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(app, MainActivity.class).setAction(action[0])).setup().get();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(action[0], opened);
            assertEquals(action[0], action[1], opened.getComponent().getClassName());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction("com.belromex.qute.NEW_CMD")).setup().get();
        // NEW_CMD starts no screen; focus goes to the tab's command field instead.
        assertTrue(activity.currentFragment.cmdText.hasFocus());
    }

    @Test
    public void serviceIntentsAddCommandAndRemoveSessions() throws Exception {
        String id = TerminalSessions.newSessionId();
        // The add intent carries a new id, a title and a configuration from
        // TerminalFragment.createSession(false).
        startService(new Intent(app, QuteService.class).setAction("action_terminal_add")
                .putExtra("extra_terminal_id", id)
                .putExtra("extra_terminal_name", "from-service")
                .putExtra("extra_terminal_config", TerminalFragment.createSession(false)));
        AppSession session = TerminalSessions.getInstance().getSession(id);
        assertNotNull(session);
        assertEquals("from-service", session.title);
        // The test starts the added session itself on its own thread, joins it for at most 15 s
        // and then waits for a prompt.
        Thread starter = new Thread(session::start);
        starter.start();
        starter.join(15000);
        waitUntil("the session's shell", () -> session.process != null && session.process.prompt != null);

        File out = new File(workDir, "by-service");
        // The cmd intent targets the session by id; the file appears once the shell runs the
        // command.
        startService(new Intent(app, QuteService.class).setAction("action_terminal_cmd")
                .putExtra("extra_terminal_id", id)
                .putExtra("extra_terminal_cmd", "echo done > " + out.getAbsolutePath()));
        waitUntil("the command to run", out::exists);

        // Removing the only session should both drop it and stop the service.
        QuteService service = startService(new Intent(app, QuteService.class).setAction("action_terminal_remove")
                .putExtra("extra_terminal_id", id));
        assertNull(TerminalSessions.getInstance().getSession(id));
        assertTrue(session.closed);
        // The last session gone, the service stops.
        assertFalse(QuteService.running);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
