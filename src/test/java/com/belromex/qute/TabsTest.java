/*
 * Robolectric tests of MainActivity's terminal tabs, each backed by a real shell session in the
 * shared TerminalSessions. launch builds the activity into the controller field and waits for the
 * first tab's prompt. Every later helper (menu, addTabFromMenu, row) reads that field, so launch
 * has to run first. Premium is switched on through the purchase singleton's test hook, which
 * tearDown resets along with the sessions and the preference objects. The rest of the steps drive
 * the tab adapter, the drawer's RecyclerView rows and the dialogs, and check which fragment is
 * current and which are hidden.
 */
package com.belromex.qute;

import static com.belromex.qute.TerminalTest.screen;
import static com.belromex.qute.TerminalTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.ui.About;
import com.belromex.qute.ui.HelpActivity;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.belromex.qute.ui.RateActivity;
import com.belromex.qute.ui.ScriptsActivity;
import com.belromex.qute.ui.SettingsActivity;
import com.caltalia.sdk.Caltalia;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import unnamed.AppSession;
import unnamed.EncryptedPrefs;
import unnamed.TerminalFragment;
import unnamed.TerminalSessions;

/**
 * Terminal tabs (issue 4) through MainActivity: opening (menu and the "new window" intent extra)
 * with and without premium, switching from the drawer, the row's long-press menu and close button,
 * the close-app confirmation, and the screens the main menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Set by launch and read by the helpers that click menus, lay out rows and deliver new
     * intents.
     */
    private ActivityController<MainActivity> controller;
    private File workDir;

    @Before
    public void setUp() throws Exception {
        // A fresh start of the app: no preferences object of an earlier test's application.
        EncryptedPrefs.instances.clear();
        workDir = TerminalTest.shellSetUp("qute-tabs");
    }

    @After
    public void tearDown() {
        App.cacheMap = null;
        TerminalSessions.getInstance().closeAll();
        Caltalia.INSTANCE.resetForTest();
        EncryptedPrefs.instances.clear();
    }


    /**
     * A tab is usable once its session exists with state 3 and its process shows a prompt.
     */
    private static boolean ready(TerminalFragment tab) {
        AppSession s = tab.getSession();
        return s != null && s.state == 3 && s.process != null && s.process.prompt != null;
    }

    private MainActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TerminalFragment tab = controller.get().currentFragment;
        waitUntil("the shell to start", () -> ready(tab));
        return controller.get();
    }

    private static void premium() {
        // Marks the product purchased through the test hook; the assertion makes sure the app's
        // premium check sees it.
        Caltalia.INSTANCE.setPurchasedForTest("qute_premium");
        assertTrue(PremiumActivity.hasPremium());
    }

    private boolean menu(int itemId) {
        // clickMenuItem reports whether the activity handled the item; idling the main looper then
        // runs whatever the handler posted.
        boolean handled = shadowOf(controller.get()).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
        return handled;
    }

    /** Opens a tab from the menu and waits for its shell. */
    private TerminalFragment addTabFromMenu() throws InterruptedException {
        MainActivity activity = controller.get();
        int before = activity.tabAdapter.getItemCount();
        menu(R.id.action_add_tab);
        // Exactly one new tab must appear, and it becomes the current fragment read on the next
        // line.
        assertEquals(before + 1, activity.tabAdapter.getItemCount());
        TerminalFragment tab = activity.currentFragment;
        waitUntil("the new tab's shell", () -> ready(tab));
        return tab;
    }

    private static void run(TerminalFragment tab, String command) {
        // The command is typed into the tab's field and sent with its exec button, just as a user
        // would do it.
        tab.cmdText.setText(command);
        tab.cmdExec.performClick();
    }


    /** The drawer's row for a tab, laid out. */
    private RecyclerView.ViewHolder row(int position) {
        MainActivity activity = controller.get();
        RecyclerView list = activity.tabList;
        // The list is measured at an exact 800 by 2000 and then laid out, so the RecyclerView
        // binds its view holders; without layout, findViewHolderForAdapterPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }


    @Test
    public void premiumOpensTabsFromMenuAndIntentUpToTheSessionCap() throws Exception {
        premium();
        MainActivity activity = launch();
        addTabFromMenu();
        // The "new window" extra on a new intent opens one too, and is consumed.
        Intent intent = new Intent(activity, MainActivity.class).putExtra("extra_tab_add", true);
        // newIntent passes the intent to onNewIntent on the running activity.
        controller.newIntent(intent);
        ShadowLooper.idleMainLooper();
        // Three tabs: the launched one, the menu's and the intent's.
        assertEquals(3, activity.tabAdapter.getItemCount());
        assertFalse(activity.getIntent().hasExtra("extra_tab_add"));
        TerminalFragment third = activity.currentFragment;
        waitUntil("the third shell", () -> ready(third));
        // currentTabIndex counts from 0 and tabNumber counts from 1, so the third tab is 2 and 3.
        assertEquals(2, activity.currentTabIndex);
        assertEquals(3, third.tabNumber);
        // Up to the cap of 50 sessions: the others are stood in by sessions that start no shell.
        TerminalSessions sessions = TerminalSessions.getInstance();
        // Three real sessions plus 46 fillers make 49, which leaves room for exactly one more.
        for (int i = sessions.sessions.size(); i < 49; i++) {
            sessions.createSession(TerminalSessions.newSessionId(), "filler", null);
        }
        menu(R.id.action_add_tab);
        assertEquals(4, activity.tabAdapter.getItemCount());
        TerminalFragment last = activity.currentFragment;
        // The fourth tab's session is the 50th.
        waitUntil("the 50th session", () -> sessions.sessions.size() == 50 && last.getSession() != null);
        // At 50 sessions, the next add opens no tab and the limit message is shown instead.
        menu(R.id.action_add_tab);
        assertEquals(4, activity.tabAdapter.getItemCount());
        assertEquals(activity.getString(R.string.app_session_limit_reached), TerminalTest.message(activity));
    }

    @Test
    public void withoutPremiumASecondTabShowsTheRewardGate() throws Exception {
        MainActivity activity = launch();
        assertFalse(PremiumActivity.hasPremium());
        // Without premium, the add leaves the single tab and shows the bottom-sheet gate held as
        // the ad manager's reward dialog.
        menu(R.id.action_add_tab);
        assertEquals(1, activity.tabAdapter.getItemCount());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof BottomSheetDialog);
        assertTrue(gate.isShowing());
        assertSame(gate, activity.adManager.rewardDialog);
        // Its "get premium" button leaves for the premium screen; still no tab.
        gate.findViewById(R.id.button_get_premium).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), started.getComponent().getClassName());
        // The intent extra meets the same gate.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("extra_tab_add", true));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.tabAdapter.getItemCount());
        // Neither the tab list nor the shared sessions grew.
        assertEquals(1, TerminalSessions.getInstance().sessions.size());
    }

    @Test
    public void drawerSwitchesTabsEachWithItsOwnShellAndOutput() throws Exception {
        premium();
        MainActivity activity = launch();
        TerminalFragment first = activity.currentFragment;
        run(first, "echo in-first");
        waitUntil("first output", () -> screen(first).contains("in-first\n"));
        TerminalFragment second = addTabFromMenu();
        assertNotSame(first, second);
        // Each tab has a session with its own process, so the outputs checked below never mix.
        assertNotSame(first.getSession().process, second.getSession().process);
        run(second, "echo in-second");
        waitUntil("second output", () -> screen(second).contains("in-second\n"));
        assertFalse(screen(second).contains("in-first"));

        // Tapping a row's title makes that tab current: the adapter selects it, and the other
        // tab's fragment is hidden rather than removed.
        row(0).itemView.findViewById(R.id.text_title).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.currentTabIndex);
        assertSame(first, activity.currentFragment);
        assertEquals(0, activity.tabAdapter.selected);
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        assertTrue(screen(first).contains("in-first\n"));
        assertFalse(screen(first).contains("in-second"));
        run(first, "echo again-first");
        waitUntil("first again", () -> screen(first).contains("again-first\n"));
        // A command sent in the first tab leaves the hidden second one unchanged.
        assertFalse(screen(second).contains("again-first"));

        row(1).itemView.findViewById(R.id.text_title).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(second, activity.currentFragment);
        assertTrue(first.isHidden());
        assertTrue(screen(second).contains("in-second\n"));
    }

    @Test
    public void longPressMenuRenamesAndClosesATab() throws Exception {
        premium();
        MainActivity activity = launch();
        TerminalFragment first = activity.currentFragment;
        addTabFromMenu();
        // Rename the first tab.
        row(0).itemView.findViewById(R.id.text_title).performLongClick();
        // Long-pressing opens the row's menu; TerminalTest.pick(0) chooses its first entry, which
        // this test uses to rename.
        TerminalTest.pick(0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename field is found by walking the dialog's views, since it is looked up by type
        // and not by id.
        EditText input = findEditText(rename.getWindow().getDecorView());
        input.setText("builds");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("builds", activity.tabAdapter.getTabAt(0).title);
        assertEquals("builds", first.getSession().title);
        // The rename reaches the adapter, the session (marked as a custom title) and the row text.
        assertTrue(first.getSession().hasCustomTitle);
        assertEquals("builds", ((TextView) row(0).itemView.findViewById(R.id.text_title)).getText().toString());
        // Close the second tab from the same menu.
        String secondId = activity.tabAdapter.getTabAt(1).sessionId;
        row(1).itemView.findViewById(R.id.text_title).performLongClick();
        TerminalTest.pick(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.tabAdapter.getItemCount());
        assertNull(TerminalSessions.getInstance().getSession(secondId));
        // Fragments are tagged with their session id, so closing the tab must remove the fragment
        // too.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(secondId));
        assertSame(first, activity.currentFragment);
        assertEquals(0, activity.currentTabIndex);
    }

    @Test
    public void closeButtonAsksThenClosesTheTab() throws Exception {
        premium();
        MainActivity activity = launch();
        TerminalFragment first = activity.currentFragment;
        TerminalFragment second = addTabFromMenu();
        String firstId = first.sessionId;
        row(0).itemView.findViewById(R.id.close_window).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TextView text = confirm.findViewById(android.R.id.message);
        // The message is the close question followed by the tab's title in parentheses.
        assertEquals(activity.getString(R.string.app_close_query) + " (" + activity.tabAdapter.getTabAt(0).title + ")",
                text.getText().toString());
        // Cancel keeps it.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, activity.tabAdapter.getItemCount());
        row(0).itemView.findViewById(R.id.close_window).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.tabAdapter.getItemCount());
        assertNull(TerminalSessions.getInstance().getSession(firstId));
        // Closing the first tab moves the second to position 0 and makes it current, with its
        // shell still ready.
        assertEquals(second.sessionId, activity.tabAdapter.getTabAt(0).sessionId);
        assertSame(second, activity.currentFragment);
        assertTrue(ready(second));
    }

    /**
     * The close-app button (CloseAppListener kind 0) stops the service and calls System.exit, which
     * would end the test JVM: the dialog is checked up to that click, which is not made.
     */
    @Test
    public void closeConfirmationOffersCloseApp() throws Exception {
        MainActivity activity = launch();
        // "exit" typed in the tab asks the same question.
        run(activity.currentFragment, "exit");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Button closeApp = confirm.getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.app_close_app), closeApp.getText().toString());
        assertEquals(View.VISIBLE, closeApp.getVisibility());
        assertEquals(activity.getString(R.string.app_yes), confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void mainMenuOpensEachScreen() throws Exception {
        MainActivity activity = launch();
        // Drains the activities started during launch, so each check in the loop reads only what
        // the menu started.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // Each row pairs a menu item id with the activity class it should start.
        Object[][] screens = {
                {R.id.action_cmds, ScriptsActivity.class},
                {R.id.action_commands, HelpCommands.class},
                {R.id.action_help, HelpActivity.class},
                {R.id.action_about, About.class},
                {R.id.action_prefs, SettingsActivity.class},
                {R.id.action_vip, PremiumActivity.class},
                {R.id.action_rate, RateActivity.class},
        };
        for (Object[] screen : screens) {
            menu((Integer) screen[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(((java.lang.Class<?>) screen[1]).getSimpleName(), started);
            assertEquals(((java.lang.Class<?>) screen[1]).getName(), started.getComponent().getClassName());
        }
        menu(R.id.action_commands);
        // HelpCommands is opened for a result with request code 100, which the activity-result
        // test in ServiceTest reuses.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        menu(R.id.action_share_app);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent carrying the share text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://app-share.example", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
