/*
 * Robolectric tests for the picker activity and its file helpers. Each picker test starts the
 * dialog through the same static launcher a caller uses and checks the request code. It then
 * drives taps and menu items and reads back the activity's result URI. The text tests call
 * DirDialogFiles, whose answer comes from a worker thread, and block on a latch until the callback
 * fires. They cover charset detection, read limits and writing in a chosen charset.
 */
package com.belromex.qute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogFiles;
import com.belromex.dirdialog.TextLoaderCallback;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The file/folder picker as the editor (open, save as) and the settings (folder) start it, and
 * DirDialogFiles' text reading and writing.
 */
@RunWith(RobolectricTestRunner.class)
public class DirDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() throws Exception {
        // App.onCreate sets these on a device.
        DirDialogFiles.disableFileSizeCheck = true;
        DirDialogFiles.customFileAccess = true;
        // Builds the tree every picker test expects: home holds folder scripts (with run.sh) and
        // file notes.txt. The folder-first listing therefore puts scripts at position 0 and
        // notes.txt at position 1.
        root = tmp.newFolder("home");
        new File(root, "scripts").mkdir();
        Files.write(new File(root, "scripts/run.sh").toPath(), "echo hi\n".getBytes("UTF-8"));
        Files.write(new File(root, "notes.txt").toPath(), "x".getBytes("UTF-8"));
    }

    /** Starts DirDialog with the intent the given caller's start sends, and returns it. */
    private DirDialog startPicker(java.util.function.Consumer<Activity> opener, int requestCode) {
        // A plain host activity receives the picker start, so the intent and request code can be
        // read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(host);
        // Robolectric records the start instead of launching anything, so the picker is then built
        // by hand from that exact intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        DirDialog dialog = Robolectric.buildActivity(DirDialog.class, started.intent).setup().visible().get();
        // Idling the main looper lets anything the picker posted during startup run before the
        // caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void clickItem(DirDialog dialog, String name) {
        RecyclerView list = dialog.fileList;
        // A RecyclerView has no child rows until it is measured and laid out. With a fixed
        // 1080x1920 box the rows exist, and findViewHolderForAdapterPosition can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Matches by name rather than position, so callers do not depend on sort order; a name
        // that is not listed fails with an AssertionError.
        for (int i = 0; i < dialog.adapter.getItemCount(); i++) {
            if (dialog.adapter.getFileAt(i).getName().equals(name)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Idling lets the click's effect, opening a folder or finishing with a result,
                // complete before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String path(DirDialog dialog) {
        // The path label shows the folder being browsed, so tests read navigation state from it.
        return ((TextView) dialog.findViewById(R.id.fm_path)).getText().toString();
    }

    @Test
    public void editorOpen_browsesFolders_goesUp_andReturnsTheTappedFile() {
        DirDialog dialog = startPicker(a -> DirDialog.openFile(a, "Open", root.getAbsolutePath()),
                DirDialog.RESULT_OPEN_FILE);
        // The picker opens in the start folder passed to openFile.
        assertEquals(root.getAbsolutePath(), path(dialog));
        // folders first, then files
        assertEquals("scripts", dialog.adapter.getFileAt(0).getName());
        assertEquals("notes.txt", dialog.adapter.getFileAt(1).getName());

        clickItem(dialog, "scripts");
        assertEquals(new File(root, "scripts").getAbsolutePath(), path(dialog));
        // Up leaves scripts for its parent, the home folder.
        dialog.findViewById(R.id.button_up).performClick();
        assertEquals(root.getAbsolutePath(), path(dialog));

        clickItem(dialog, "scripts");
        clickItem(dialog, "run.sh");
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(Uri.fromFile(new File(root, "scripts/run.sh")), shadowOf(dialog).getResultIntent().getData());
    }

    @Test
    public void settingsFolderChoice_listsFoldersOnly_andReturnsTheShownFolder() {
        DirDialog dialog = startPicker(a -> DirDialog.openFolder(a, "Save", root.getAbsolutePath()),
                DirDialog.RESULT_OPEN_DIR);
        // Folder mode hides files: of scripts and notes.txt only scripts is listed, so the count
        // is 1.
        assertEquals(1, dialog.adapter.getItemCount());
        clickItem(dialog, "scripts");
        // OK returns the folder currently shown, which after the tap is scripts, not home.
        shadowOf(dialog).clickMenuItem(R.id.action_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(Uri.fromFile(new File(root, "scripts")), shadowOf(dialog).getResultIntent().getData());
    }

    @Test
    public void editorSaveAs_returnsANewFileInTheFolder_andAsksBeforeReplacing() {
        DirDialog dialog = startPicker(a -> DirDialog.saveFile(a, "Save", root.getAbsolutePath(), "new.sh", null),
                DirDialog.RESULT_SAVE_FILE);
        // Accepting the suggested name new.sh returns a URI in the shown folder, and the file
        // exists afterwards.
        shadowOf(dialog).clickMenuItem(R.id.action_ok);
        File saved = new File(root, "new.sh");
        assertTrue(saved.exists());
        assertEquals(Uri.fromFile(saved), shadowOf(dialog).getResultIntent().getData());

        // tapping an existing file asks first; the answer yes returns it
        dialog = startPicker(a -> DirDialog.saveFile(a, "Save", root.getAbsolutePath(), "new.sh", null),
                DirDialog.RESULT_SAVE_FILE);
        // In save mode, tapping an existing file does not finish; a confirmation dialog is shown
        // first.
        clickItem(dialog, "notes.txt");
        assertTrue(!dialog.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering yes returns the tapped file's URI.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.fromFile(new File(root, "notes.txt")), shadowOf(dialog).getResultIntent().getData());
    }

    /** Collects the callback's answer from the worker thread. */
    private static class Result implements TextLoaderCallback {
        /**
         * A count of one, released by whichever of OnResult or OnError arrives first, so await
         * returns after the first answer.
         */
        final CountDownLatch done = new CountDownLatch(1);
        TextLoaderResult result;
        TextLoaderStatus status;
        String message;

        /**
         * Ignored: only the final answer matters to these tests.
         */
        public void OnStart() {
        }

        public void OnResult(TextLoaderResult r) {
            result = r;
            done.countDown();
        }

        public void OnError(TextLoaderStatus s, String m) {
            status = s;
            message = m;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // The 60-second cap turns a callback that never arrives into a test failure instead of
            // a hang.
            assertTrue(done.await(60, TimeUnit.SECONDS));
            return this;
        }
    }

    private static Result open(String path, String charset) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Result r = new Result();
        // The load answers through r from another thread, so the helper blocks on the latch before
        // returning.
        DirDialogFiles.openTextFile(context, path, charset, r);
        return r.await();
    }

    private File write(String name, byte[] data) throws Exception {
        File f = new File(root, name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void readText_detectsUtf8_utf16Bom_andALegacyCharset() throws Exception {
        // Cyrillic text makes the encodings differ byte for byte, so a wrong guess shows up in the
        // decoded data.
        String text = "Привет, мир! Это проверка кодировки текста.\n";
        // the editor opens the picked file by its file:// URI
        File utf8 = write("u8.txt", text.getBytes("UTF-8"));
        Result r = open(Uri.fromFile(utf8).toString(), null);
        assertEquals("UTF-8", r.result.getEncoding());
        assertEquals(text, r.result.getData());

        byte[] body = text.getBytes("UTF-16LE");
        // The UTF-16LE byte-order mark FF FE goes before the little-endian body, so the buffer is
        // two bytes longer.
        byte[] bom = new byte[body.length + 2];
        bom[0] = (byte) 0xFF;
        bom[1] = (byte) 0xFE;
        System.arraycopy(body, 0, bom, 2, body.length);
        r = open(write("u16.txt", bom).getAbsolutePath(), null);
        assertEquals("UTF-16LE", r.result.getEncoding());
        // The decoded text equals the original, so the mark is not part of the data.
        assertEquals(text, r.result.getData());

        StringBuilder legacy = new StringBuilder();
        // Twenty repeats of a 43-character sentence give the detector 860 single-byte Cyrillic
        // characters to judge from.
        for (int i = 0; i < 20; i++) {
            legacy.append("Я пишу длинное письмо о погоде и новостях. ");
        }
        r = open(write("cp.txt", legacy.toString().getBytes("windows-1251")).getAbsolutePath(), null);
        // The reported name is upper case, so it is compared as WINDOWS-1251.
        assertEquals("WINDOWS-1251", r.result.getEncoding());
        assertEquals(legacy.toString(), r.result.getData());
    }

    @Test
    public void readText_reportsMissingUnreadableAndTooBigFiles() throws Exception {
        String missing = new File(root, "none.txt").getAbsolutePath();
        Result r = open(missing, null);
        // A missing file is reported as FILE_NOT_FOUND, with its path as the message.
        assertEquals(TextLoaderStatus.FILE_NOT_FOUND, r.status);
        assertEquals(missing, r.message);

        // a folder exists but cannot be read as a file
        assertEquals(TextLoaderStatus.IO_ERROR, open(root.getAbsolutePath(), null).status);

        // more chars than the 16 MB cap
        File big = new File(root, "big.txt");
        // Sixteen writes of a 1 MiB line plus one byte make 16,777,217 bytes, one more than 16 ×
        // 1024 × 1024. The cap is crossed even though setUp disabled the file size check.
        byte[] line = new byte[1024 * 1024];
        Arrays.fill(line, (byte) 'a');
        try (OutputStream out = new FileOutputStream(big)) {
            for (int i = 0; i < 16; i++) {
                out.write(line);
            }
            out.write('b');
        }
        // Forcing UTF-8 makes each of these ASCII bytes one character, so the text read is exactly
        // 16,777,217 characters.
        r = open(big.getAbsolutePath(), "UTF-8");
        assertEquals(TextLoaderStatus.FILE_TOO_BIG, r.status);
        // FILE_TOO_BIG also carries the path as its message.
        assertEquals(big.getAbsolutePath(), r.message);
    }

    @Test
    public void saveText_writesTheBytesOfTheChosenCharset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(root, "saved.sh");
        String text = "echo \"Привет\"\n";
        Result r = new Result();
        // The caller encodes the text itself, and the file must hold exactly those KOI8-R bytes,
        // so the charset is chosen before the call.
        DirDialogFiles.saveTextFile(context, Uri.fromFile(target).toString(), text.getBytes("KOI8-R"), r);
        r.await();
        // No OnError call means status stays null.
        assertNull(r.status);
        assertArrayEquals(text.getBytes("KOI8-R"), Files.readAllBytes(target.toPath()));
        // Saving also leaves the file with execute permission.
        assertTrue(target.canExecute());
        // Reading back with the same charset name gives the original text.
        assertEquals(text, open(target.getAbsolutePath(), "KOI8-R").result.getData());
    }

    @Test
    public void charsetRules_bomOrderAsciiAndFallback() throws Exception {
        // FF FE 00 00 is UTF-32LE, not the UTF-16LE mark it starts with
        assertEquals("UTF-32LE", DirDialogFiles.detectCharset(new ByteArrayInputStream(
                new byte[]{(byte) 0xFF, (byte) 0xFE, 0, 0, 'a', 0, 0, 0})));
        // printable ASCII with tabs and newlines only
        assertEquals("US-ASCII", DirDialogFiles.detectCharset(new ByteArrayInputStream("ls -l\n\techo\r\n".getBytes("UTF-8"))));
        // a form feed is no ASCII guess
        assertNull(DirDialogFiles.detectCharset(new ByteArrayInputStream("a\fb".getBytes("UTF-8"))));
        // an escape byte (a colour code) in the first chunk does not end the probing of later ones
        StringBuilder script = new StringBuilder("printf '\u001b[1m'\n");
        // Padding to 4096 characters puts the only non-ASCII text after the escape-bearing opening
        // and past the first 4096 characters.
        while (script.length() < 4096) {
            script.append("#\n");
        }
        script.append("echo \"Привет, как дела?\"\n");
        // Detection must still name UTF-8, so the early escape byte does not decide the result.
        assertEquals("UTF-8", DirDialogFiles.detectCharset(new ByteArrayInputStream(script.toString().getBytes("UTF-8"))));
        // UTF text loses its BOM; an unknown charset falls back to the default one
        byte[] withBom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', 'i'};
        // EF BB BF is the UTF-8 mark; readStream drops it, leaving just hi.
        assertEquals("hi", DirDialogFiles.readStream(new ByteArrayInputStream(withBom), "UTF-8").getData());
        // An unsupported charset name does not fail; the result reports the JVM's default charset
        // as its encoding.
        assertEquals(Charset.defaultCharset().name(),
                DirDialogFiles.readStream(new ByteArrayInputStream("hi".getBytes("UTF-8")), "no-such-charset").getEncoding());
    }
}
