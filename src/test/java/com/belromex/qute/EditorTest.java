/*
 * Robolectric tests that start BashEditor through each entry point: the EDIT and NEW modes,
 * ACTION_VIEW of a file, and ACTION_SEND of text. They drive its menu, dialogs and switches, and
 * read the results from the text view, the files on disk and the intents the editor starts.
 * Loading, saving, highlighting and the syntax check complete after the triggering call returns,
 * so tests poll with waitFor, which also advances the looper's clock. The NoWebView shadow applies
 * to every test, and start asserts that the editor really ended up in text mode.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.dirdialog.DirDialog;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.ActivityUtils;
import unnamed.EncryptedPrefs;
import unnamed.ScriptEntry;
import unnamed.SessionCommand;
import unnamed.ViewMode;

/**
 * The script editor as the scripts list, the terminal and other apps start it. The device has no
 * usable WebView here, so AEView falls back to its plain-text view, which carries every job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTest.NoWebView.class)
public class EditorTest {
    /** Building a WebView fails, as on a device without one: AEView falls back to text mode. */
    @Implements(WebView.class)
    public static class NoWebView {
        /**
         * Robolectric calls this in place of WebView's two-argument constructor, so every WebView
         * built through it throws.
         */
        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs) {
            throw new IllegalStateException("no WebView");
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File scriptsDir;

    @Before
    public void setUp() {
        // Sets the ex_path preference to /bin/sh before each editor starts; the scripts folder is
        // fetched here so tests can write and read script files in it.
        EncryptedPrefs.putStringPref("ex_path", "/bin/sh");
        scriptsDir = ActivityUtils.getQuteDirectory();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms looper time plus a 20 ms real sleep: about 15 s of simulated
        // time and at least 6 s of wall time before timing out.
        for (int i = 0; i < 300; i++) {
            // Time passes too, for the editor's delayed steps (highlighting after an edit).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets work on other threads progress between checks.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static BashEditor start(Intent intent) {
        // setup runs the activity through create, start and resume, so the editor has read its
        // intent before the looper is idled.
        BashEditor editor = Robolectric.buildActivity(BashEditor.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Guards every test: if text mode were not forced, the text assertions would be reading
        // the wrong view.
        assertEquals(ViewMode.AEVIEW_MODE_TEXT, editor.editorView.mode);
        return editor;
    }

    private static Intent intent(String mode) {
        // The mode extra is the only thing that separates the scripts list's EDIT and NEW starts
        // here.
        return new Intent(RuntimeEnvironment.getApplication(), BashEditor.class).putExtra("qute_mode", mode);
    }

    /** A saved script as the scripts list opens it (EDIT with its SessionCommand). */
    private BashEditor editScript(String name, String text, boolean root) throws Exception {
        // The file is written into the scripts folder first, so the editor loads real content from
        // command.path.
        File file = new File(scriptsDir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        SessionCommand command = new SessionCommand();
        command.name = name;
        command.path = file.getAbsolutePath();
        // The root flag is passed through so tests can check that the root switch and the run
        // intent keep it.
        command.root = root;
        BashEditor editor = start(intent("EDIT").putExtra("qute_config", command));
        // Loading is not done when start returns; waiting for the exact text makes later edits
        // apply to the loaded content.
        waitFor(() -> text.equals(text(editor)));
        return editor;
    }

    private static BashEditor shared(String text) {
        // Shared text is placed directly, so callers read it without waiting.
        return start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    private static String text(BashEditor editor) {
        return editor.editorView.textView.getText().toString();
    }

    private static void menu(BashEditor editor, int id) {
        shadowOf(editor).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void opensAScript_aNewScript_anOutsideFile_andSharedText() throws Exception {
        BashEditor script = editScript("run.sh", "echo run\n", false);
        // An EDIT start shows the script's name both in the name field and as the activity title.
        assertEquals("run.sh", script.nameEdit.getText().toString());
        assertEquals("run.sh", script.getTitle().toString());

        BashEditor created = start(intent("NEW"));
        // NEW fills a one-line template and proposes script.sh as the name.
        waitFor(() -> "#!/bin/sh\n".equals(text(created)));
        assertEquals("script.sh", created.nameEdit.getText().toString());

        File outside = tmp.newFile("notes.txt");
        Files.write(outside.toPath(), "line one\n".getBytes(StandardCharsets.UTF_8));
        // Another app's VIEW intent opens a file outside the scripts folder, and the name field
        // takes that file's name.
        BashEditor viewed = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside)));
        waitFor(() -> "line one\n".equals(text(viewed)));
        assertEquals("notes.txt", viewed.nameEdit.getText().toString());

        assertEquals("ls -l\n", text(shared("ls -l\n")));
    }

    @Test
    public void highlightsBash_takesAChosenLanguage_andDetectsOneFromTheFileName() throws Exception {
        BashEditor editor = shared("# note\necho hi\n");
        // Highlighting runs after a delay, so the test waits for a colour span inside the first
        // six characters, the comment "# note".
        waitFor(() -> editor.editorView.textView.getText().getSpans(0, 6, ForegroundColorSpan.class).length > 0);
        assertEquals("bash", editor.editorView.textView.syntax.style.name);

        menu(editor, R.id.action_script_syntax);
        AlertDialog dialog = latestDialog();
        // 0 auto, 1 none, then bash, c, coffee, cpp, cs, css, dart, go, hs, html, java, js, json,
        // lua, pl, php, py: Python is item 18.
        dialog.getListView().performItemClick(null, 18, 18);
        // The chosen item is stored as syntaxName and applied to the view's style at once, with no
        // waiting.
        assertEquals("py", editor.syntaxName);
        assertEquals("py", editor.editorView.textView.syntax.style.name);

        File outside = tmp.newFile("tool.py");
        Files.write(outside.toPath(), "print(1)\n".getBytes(StandardCharsets.UTF_8));
        BashEditor detected = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside)));
        // For a VIEW start, the .py extension alone selects Python highlighting.
        waitFor(() -> "py".equals(detected.editorView.textView.syntax.style.name));
    }

    @Test
    public void saves_savesAs_andAsksBeforeLeavingWithUnsavedChanges() throws Exception {
        BashEditor editor = editScript("save.sh", "echo one\n", false);
        // Appending to the live Editable changes the text that the next save writes.
        editor.editorView.textView.getText().append("echo two\n");
        menu(editor, R.id.action_script_save);
        File file = new File(scriptsDir, "save.sh");
        // The save completes later, so the test polls the file; a read failure counts as not
        // written yet.
        waitFor(() -> {
            try {
                return "echo one\necho two\n".equals(read(file));
            } catch (Exception e) {
                return false;
            }
        });

        menu(editor, R.id.action_script_save_as);
        // Save as first asks for a name, pre-filled with the current one.
        AlertDialog nameDialog = latestDialog();
        EditText name = nameDialog.findViewById(R.id.edit_name);
        assertEquals("save.sh", name.getText().toString());
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the name starts the picker in save mode for a result instead of writing
        // straight away.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(DirDialog.RESULT_SAVE_FILE, picker.requestCode);
        assertEquals(DirDialog.class.getName(), picker.intent.getComponent().getClassName());
        File target = new File(tmp.getRoot(), "copy.sh");
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        // 18 bytes is the length of "echo one\necho two\n" (9 + 9), so the wait ends only once the
        // whole copy is written.
        waitFor(() -> target.exists() && target.length() == 18);
        assertEquals("echo one\necho two\n", read(target));

        editor.editorView.textView.getText().append("echo three\n");
        // Back with unsaved changes does not finish the editor; a dialog asks first.
        editor.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = latestDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        // The negative answer leaves without saving: the editor finishes and the copy still lacks
        // echo three.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals("echo one\necho two\n", read(target));
    }

    @Test
    public void savesAUtf16FileBackSoThatItReopens() throws Exception {
        File outside = tmp.newFile("wide.txt");
        // Java's UTF-16 writes big-endian after the FE FF mark.
        Files.write(outside.toPath(), "echo wide\n".getBytes(StandardCharsets.UTF_16));
        BashEditor editor = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside)));
        waitFor(() -> "echo wide\n".equals(text(editor)));
        editor.editorView.textView.getText().append("ls\n");
        menu(editor, R.id.action_script_save);
        // The file started at 22 bytes (a 2-byte mark plus 10 two-byte characters), so growth past
        // that shows the save happened.
        waitFor(() -> outside.length() > 22);
        BashEditor reopened = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside)));
        // Reopening must decode to the edited text, so the save wrote an encoding that the reader
        // recognises.
        waitFor(() -> "echo wide\nls\n".equals(text(reopened)));
    }

    @Test
    public void aNewScriptIsNotSavedOverAnotherScriptsFile() throws Exception {
        File taken = new File(scriptsDir, "taken.sh");
        Files.write(taken.toPath(), "echo old\n".getBytes(StandardCharsets.UTF_8));
        BashEditor editor = start(intent("NEW"));
        waitFor(() -> "#!/bin/sh\n".equals(text(editor)));
        // Typed without the extension, the name still clashes with taken.sh, the existing script's
        // file.
        editor.nameEdit.setText("taken");
        menu(editor, R.id.action_script_save);
        // A fixed sleep and idle replace waitFor here: there is no success state to poll for, only
        // the absence of an overwrite.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("echo old\n", read(taken));
        // The editor's openMode is still 1 after the refused save.
        assertEquals(1, editor.openMode);
    }

    @Test
    public void checksTheSyntaxWithTheShell_showingItsVerdict() throws Exception {
        // The if has no closing fi, so the shell must report a syntax error.
        BashEditor editor = shared("if true; then\necho x\n");
        menu(editor, R.id.action_script_syntax_check);
        waitFor(() -> editor.syntaxCheckText.getVisibility() == View.VISIBLE);
        // checkMessage is the assertion message, so a failure shows what the shell actually
        // printed.
        assertTrue(editor.checkMessage, editor.checkMessage.toLowerCase().contains("syntax error"));
        // dash says "Syntax error" (no line in the bar), bash "line 3: syntax error: ...".
        assertEquals(editor.getColor(R.color.color_red), ((ColorDrawable) editor.syntaxCheckText.getBackground()).getColor());
        assertFalse(editor.getString(R.string.app_syn_ok).equals(editor.syntaxCheckText.getText().toString()));

        // Adding fi completes the if; the bar then shows the success text and the message is
        // empty.
        editor.editorView.textView.getText().append("fi\n");
        menu(editor, R.id.action_script_syntax_check);
        waitFor(() -> editor.getString(R.string.app_syn_ok).equals(editor.syntaxCheckText.getText().toString()));
        assertEquals("", editor.checkMessage);
    }

    @Test
    public void runsTheSavedScriptInATerminalTab() throws Exception {
        BashEditor editor = editScript("go.sh", "echo go\n", true);
        // Running hands the saved script to the main activity instead of running it inside the
        // editor.
        menu(editor, R.id.action_script_run);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent run = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("com.belromex.qute.OPEN_SHORTCUT", run.getAction());
        assertEquals("EXEC_FILE", run.getStringExtra("qute_mode"));
        // The run intent must pass hasQuteKey, and its command keeps the script's path and the
        // root flag from the EDIT start.
        assertTrue(ActivityUtils.hasQuteKey(run));
        SessionCommand command = (SessionCommand) run.getSerializableExtra("qute_config");
        assertEquals(new File(scriptsDir, "go.sh").getAbsolutePath(), command.path);
        assertTrue(command.root);
    }

    @Test
    public void searchesAndReplaces_andGoesToStartEndAndALine() throws Exception {
        BashEditor editor = shared("echo a\necho b\n");
        menu(editor, R.id.action_script_search);
        editor.searchEdit.setText("echo");
        // Typing a query counts matches at once: two occurrences of echo, with the first current.
        assertEquals("1/2", editor.searchCountView.getText().toString());
        editor.findViewById(R.id.btn_search_next).performClick();
        assertEquals("2/2", editor.searchCountView.getText().toString());
        editor.replaceEdit.setText("printf");
        // Replace changes only the current match, the second echo.
        editor.findViewById(R.id.btn_replace).performClick();
        assertEquals("echo a\nprintf b\n", text(editor));
        editor.replaceEdit.setText("print");
        // Replace all then changes the one echo left; printf does not contain echo, so it is kept.
        editor.findViewById(R.id.btn_replace_all).performClick();
        assertEquals("print a\nprintf b\n", text(editor));

        menu(editor, R.id.action_script_goto_end);
        assertEquals(text(editor).length(), editor.editorView.textView.getSelectionStart());
        menu(editor, R.id.action_script_goto_start);
        assertEquals(0, editor.editorView.textView.getSelectionStart());
        menu(editor, R.id.action_script_goto_line);
        AlertDialog line = latestDialog();
        ((EditText) line.findViewById(R.id.edit_name)).setText("2");
        line.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second line starts right after "print a\n", at offset 8.
        assertEquals("print a\n".length(), editor.editorView.textView.getSelectionStart());
        // The go-to dialog closes after the jump.
        assertFalse(line.isShowing());
    }

    @Test
    public void undoesAndRedoesAnEdit() throws Exception {
        BashEditor editor = shared("echo a\n");
        editor.editorView.textView.getText().append("echo b\n");
        // canUndo is true right after the edit, before any menu action.
        assertTrue(editor.editorView.textView.canUndo);
        menu(editor, R.id.action_script_undo);
        assertEquals("echo a\n", text(editor));
        menu(editor, R.id.action_script_redo);
        assertEquals("echo a\necho b\n", text(editor));
    }

    @Test
    public void copiesShares_showsHelp_andKeepsTheSwitchesWithTheScript() throws Exception {
        BashEditor editor = editScript("opts.sh", "echo opts\n", true);
        assertTrue(editor.rootSwitch.isChecked());

        menu(editor, R.id.action_script_copy);
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole text on the clipboard as its first item.
        assertEquals("echo opts\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        editor.editorView.textView.getText().append("echo more\n");
        menu(editor, R.id.action_script_share);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser, and its text includes the unsaved echo
        // more.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("echo opts\necho more\n", share.getStringExtra(Intent.EXTRA_TEXT));

        menu(editor, R.id.action_script_help);
        Dialog help = ShadowDialog.getLatestDialog();
        // Help opens as a bottom sheet rather than an alert dialog.
        assertTrue(help instanceof BottomSheetDialog);
        assertTrue(help.isShowing());

        // Autostart is premium: unpaid, the switch stays off and the premium screen opens.
        editor.autostartSwitch.setChecked(true);
        assertFalse(editor.autostartSwitch.isChecked());
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.rootSwitch.setChecked(false);
        menu(editor, R.id.action_script_save);
        // A fresh ScriptEntry is built on each poll, so the stored state is read, showing the root
        // flag off and the name kept after the save.
        waitFor(() -> !new ScriptEntry("opts.sh").command.root && "opts.sh".equals(new ScriptEntry("opts.sh").command.name));
        // The stored command still has a path after the save.
        assertNotNull(new ScriptEntry("opts.sh").command.path);
    }
}
