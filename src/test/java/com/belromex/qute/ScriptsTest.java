/*
 * Drives the scripts list screen end to end. Each test writes shell files into filesDir/qute,
 * opens ScriptsActivity and waits for its background load, then works through rows, popup and
 * options menus, search, sorting, dragging, selection mode, and the editor and run intents the
 * screen starts. setUp clears static state kept between tests, namely cached preferences,
 * ScriptEntry.store and App.analyticsReady, so each test begins like a fresh app start. awaitLoad
 * must follow every action that reloads the list, because it both waits for the load and lays out
 * the RecyclerView so that row view holders exist. Most outcomes are read from the intent of the
 * next started activity rather than from the screens that intent would open.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.belromex.qute.ui.ScriptsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.EncryptedPrefs;
import unnamed.ScriptDragCallback;
import unnamed.ScriptEntry;
import unnamed.ScriptManager;
import unnamed.ScriptViewHolder;
import unnamed.SessionCommand;

/** The scripts list, started as the terminal's menu starts it (App, then ScriptsActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScriptsTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder the list reads; tests only add files to it, relying on the fresh app each
        // test gets.
        dir = new File(app.getFilesDir(), "qute");
        dir.mkdirs();
        // Each test is a fresh start of the app: no preferences object of an earlier test's
        // application is kept.
        EncryptedPrefs.instances.clear();
        // Static store dropped so entries saved by an earlier test do not show up in this one.
        ScriptEntry.store = null;
        // Static flag that decides whether run-as-root starts anything; each test begins with it
        // off.
        App.analyticsReady = false;
    }

    private File script(String name, String text) throws Exception {
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** Polls the main looper until the list's background load has been delivered. */
    private static void awaitLoad(ScriptsActivity activity) throws Exception {
        // Loops until the adapter has a store and the progress indicator is hidden, at most 500 ×
        // 10 ms = 5 s; it never fails by itself, so a slow load shows up as a wrong assertion
        // later.
        for (int i = 0; i < 500 && (activity.adapter.scriptStore == null || activity.progressIndicator.getVisibility() == View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.recyclerView;
        // Exact 480 × 1600 measure and layout make the RecyclerView bind rows, without which row()
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    private ScriptsActivity open() throws Exception {
        ScriptsActivity activity = Robolectric.buildActivity(ScriptsActivity.class, new Intent(app, ScriptsActivity.class)).setup().get();
        awaitLoad(activity);
        return activity;
    }

    private static List<String> names(ScriptsActivity activity) {
        List<String> names = new ArrayList<>();
        // visibleItems reflects the current search filter and sort order, so the names do too.
        for (ScriptEntry entry : activity.adapter.visibleItems) {
            names.add(entry.command.name);
        }
        return names;
    }

    private static ScriptViewHolder row(ScriptsActivity activity, int position) {
        return (ScriptViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static void rowAction(ScriptsActivity activity, int position, int itemId) {
        // Opens the row's overflow popup and calls its click listener with the chosen item, the
        // same path a tap on that item takes.
        row(activity, position).menuView.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsScriptsOfTheFolderWithNamesAndFlags() throws Exception {
        // b.sh has a comment line after the shebang, which becomes the second line of its
        // subtitle; c.sh gets a saved entry with root and autostart set, which shows as flags in
        // its subtitle.
        script("b.sh", "#!/bin/sh\n# Backup tool\necho b\n");
        script("a.sh", "echo a\n");
        SessionCommand command = new SessionCommand();
        command.name = "c.sh";
        command.path = script("c.sh", "echo c\n").getAbsolutePath();
        command.root = true;
        command.autostart = true;
        ScriptEntry entry = new ScriptEntry("c.sh");
        entry.command = command;
        entry.save();

        ScriptsActivity activity = open();

        // The list is sorted by name ascending, whatever order the files were written in (b.sh
        // before a.sh).
        assertEquals(List.of("a.sh", "b.sh", "c.sh"), names(activity));
        assertEquals("b.sh", row(activity, 1).titleView.getText().toString());
        assertTrue(row(activity, 1).subtitleView.getText().toString().endsWith("\nBackup tool"));
        assertTrue(row(activity, 2).subtitleView.getText().toString().startsWith("[autorun] [root] "));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void emptyFolderShowsTheEmptyState() throws Exception {
        ScriptsActivity activity = open();

        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(app.getString(R.string.app_empty_scripts), activity.emptyDescription.getText().toString());
    }

    @Test
    public void searchesSortsAndReordersByDrag() throws Exception {
        script("alpha.sh", "# first\n");
        script("beta.sh", "# second\n");
        script("gamma.sh", "# third\n");
        ScriptsActivity activity = open();

        activity.searchMenuItem.expandActionView();
        ((SearchView) activity.searchMenuItem.getActionView()).setQuery("second", false);
        assertEquals(List.of("beta.sh"), names(activity));
        ((SearchView) activity.searchMenuItem.getActionView()).setQuery("zzz", false);
        // A query with no match shows the empty view with a message that includes the query text.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(app.getString(R.string.app_search_empty, "zzz"), activity.emptyDescription.getText().toString());
        // Collapsing the search clears the filter and brings all three rows back.
        activity.searchMenuItem.collapseActionView();
        assertEquals(3, names(activity).size());

        // Changing the sort reloads the list, hence the awaitLoad.
        shadowOf(activity).clickMenuItem(R.id.action_scripts_sort_z2a);
        awaitLoad(activity);
        assertEquals(List.of("gamma.sh", "beta.sh", "alpha.sh"), names(activity));

        // Edit mode makes rows draggable, which a non-zero movement flag confirms.
        activity.startEditMode();
        awaitLoad(activity);
        ScriptDragCallback drag = new ScriptDragCallback(activity.adapter);
        RecyclerView list = activity.recyclerView;
        assertTrue(drag.getMovementFlags(list, row(activity, 0)) != 0);
        // Moving row 0 (gamma.sh) to position 2 turns gamma, beta, alpha into beta, alpha, gamma;
        // clearView ends the drag.
        drag.onMove(list, row(activity, 0), row(activity, 2));
        drag.clearView(list, row(activity, 0));

        // A new activity shows the dragged order and sortMode 4, so the order is stored and
        // outlives the screen.
        ScriptsActivity again = open();
        assertEquals(4, again.sortMode);
        assertEquals(List.of("beta.sh", "alpha.sh", "gamma.sh"), names(again));
    }

    @Test
    public void newScriptOpensTheEditor() throws Exception {
        ScriptsActivity activity = open();

        // The add button starts the editor in NEW mode with the default script name and an empty
        // path; no file is created at that point.
        activity.addButton.performClick();

        Intent intent = next(activity);
        assertEquals(BashEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals("NEW", intent.getStringExtra("qute_mode"));
        SessionCommand command = (SessionCommand) intent.getSerializableExtra("qute_config");
        assertEquals(app.getString(R.string.app_new_script), command.name);
        assertEquals("", command.path);

        // The test writes the file itself; a RESULT_OK for a NEW request then makes the list
        // reload and show it.
        script("new.sh", "echo new\n");
        shadowOf(activity).receiveResult(new Intent(activity, BashEditor.class).putExtra("qute_mode", "NEW"), Activity.RESULT_OK, null);
        awaitLoad(activity);
        assertEquals(List.of("new.sh"), names(activity));
    }

    @Test
    public void tappingARowOpensTheScriptForEditing() throws Exception {
        File file = script("edit.sh", "echo edit\n");
        ScriptsActivity activity = open();

        // Tapping a row opens the editor in EDIT mode with that script's name and absolute path.
        row(activity, 0).itemView.performClick();

        Intent intent = next(activity);
        assertEquals(BashEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals("EDIT", intent.getStringExtra("qute_mode"));
        SessionCommand command = (SessionCommand) intent.getSerializableExtra("qute_config");
        assertEquals("edit.sh", command.name);
        assertEquals(file.getAbsolutePath(), command.path);
    }

    @Test
    public void runsRunsAsRootAndDuplicatesFromTheRow() throws Exception {
        File file = script("run.sh", "echo run\n");
        ScriptsActivity activity = open();

        // Run starts MainActivity with the shortcut action, EXEC_FILE mode and the terminal key,
        // and the command is not root.
        rowAction(activity, 0, R.id.action_script_item_run);
        Intent run = next(activity);
        assertEquals(MainActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("com.belromex.qute.OPEN_SHORTCUT", run.getAction());
        assertEquals("EXEC_FILE", run.getStringExtra("qute_mode"));
        assertEquals(ActivityUtils.getTerminalKey(), run.getStringExtra("qute_key"));
        SessionCommand command = (SessionCommand) run.getSerializableExtra("qute_config");
        assertEquals(file.getAbsolutePath(), command.path);
        assertFalse(command.root);

        // With analyticsReady false, run-as-root starts nothing; with it true, the run carries
        // root set while the saved entry keeps root false, so root applies to that one run only.
        App.analyticsReady = false;
        rowAction(activity, 0, R.id.action_script_item_run_root);
        assertNull(next(activity));
        App.analyticsReady = true;
        rowAction(activity, 0, R.id.action_script_item_run_root);
        assertTrue(((SessionCommand) next(activity).getSerializableExtra("qute_config")).root);
        assertFalse(new ScriptEntry("run.sh").command.root);
        App.analyticsReady = false;

        // Duplicating writes the copy in the background, so the loop waits up to 5 s for a second
        // row before laying out again; "run-2.sh" sorts before "run.sh" because '-' comes before
        // '.'.
        rowAction(activity, 0, R.id.action_script_item_duplicate);
        for (int i = 0; i < 500 && names(activity).size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        awaitLoad(activity);
        assertEquals(List.of("run-2.sh", "run.sh"), names(activity));
        assertTrue(new File(dir, "run-2.sh").isFile());
    }

    @Test
    public void selectionModeSelectsAllExportsAndRemoves() throws Exception {
        script("one.sh", "echo 1\n");
        script("two.sh", "echo 2\n");
        ScriptsActivity activity = open();

        // A long press enters selection mode with that row selected, and select-all then takes
        // both rows.
        row(activity, 0).itemView.performLongClick();
        assertTrue(activity.adapter.selectionMode);
        assertEquals(1, activity.adapter.selectedItems.size());
        shadowOf(activity).clickMenuItem(R.id.action_scripts_edit_select_all);
        assertEquals(2, activity.adapter.selectedItems.size());

        // Export wraps an ACTION_SEND_MULTIPLE intent with both files in a chooser and leaves
        // selection mode.
        shadowOf(activity).clickMenuItem(R.id.action_scripts_edit_export);
        Intent chooser = next(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(activity.adapter.selectionMode);

        // Remove asks for confirmation; after the positive button the file is deleted, the list
        // drops it, and a new ScriptManager no longer has it among its scripts.
        row(activity, 0).itemView.performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_scripts_edit_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "one.sh").exists());
        assertEquals(List.of("two.sh"), names(activity));
        assertFalse(new ScriptManager((byte) 0).scripts.containsKey("one.sh"));
    }

    @Test
    public void selectionModeRunsAndPinsScripts() throws Exception {
        script("one.sh", "echo 1\n");
        script("two.sh", "echo 2\n");
        ScriptsActivity activity = open();

        row(activity, 0).itemView.performLongClick();
        // The shortcut action pins a shortcut for the selected script, with the file name as id
        // and an intent carrying SHORTCUT mode and the file's absolute path.
        shadowOf(activity).clickMenuItem(R.id.action_scripts_edit_shortcut);
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("one.sh", pinned.getId());
        assertEquals("SHORTCUT", pinned.getIntent().getStringExtra("qute_mode"));
        assertEquals(new File(dir, "one.sh").getAbsolutePath(), pinned.getIntent().getStringExtra("qute_cmd_source"));

        // Long-pressing row 0 and tapping row 1 selects both scripts; with two selected, run opens
        // the premium screen instead of a terminal.
        row(activity, 0).itemView.performLongClick();
        row(activity, 1).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_scripts_edit_run);
        assertEquals(PremiumActivity.class.getName(), next(activity).getComponent().getClassName());

        // Tapping row 1 again deselects it and leaves one.sh alone, which run then starts in
        // EXEC_FILE mode.
        row(activity, 1).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_scripts_edit_run);
        Intent run = next(activity);
        assertEquals("EXEC_FILE", run.getStringExtra("qute_mode"));
        assertEquals("one.sh", ((SessionCommand) run.getSerializableExtra("qute_config")).name);
    }

    @Test
    public void premiumItemOpensThePremiumScreen() throws Exception {
        ScriptsActivity activity = open();

        // The premium menu item opens the premium screen directly.
        shadowOf(activity).clickMenuItem(R.id.action_vip);

        assertEquals(PremiumActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
