package unnamed;

import com.belromex.dirdialog.DirDialogFiles;
import com.belromex.qute.ui.BashEditor;

import java.io.File;

/**
 * Kind 6 (activity BashEditor): given the editor text, writes it to a file in the cache folder
 * and hands that file to the syntax check (FileLoadCallback mode 1 runs the shell on it).
 * Kind 14 (activity MainActivity): the tab list's rows (SessionViewHolder) reach their activity
 * through it.
 */
public final class TabSelectListener implements ValueObserver {
    /**
     * As a logger (LoggerHolder.LOGGER, activity its backend): the statement of a level that is not
     * logged, which drops everything.
     */
    public static final LogApi NO_OP = new LogApi();
    public final Object activity;
    public final byte kind;

    public TabSelectListener(Object activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void deliver(Object value) {
        if (kind == 6) {
            BashEditor editor = (BashEditor) activity;
            String text = value != null ? value.toString() : "";
            String path = new File(editor.getCacheDir(), "syntax_check.sh").getAbsolutePath();
            DirDialogFiles.saveTextFile(editor.getApplicationContext(), path,
                    text.getBytes(SaveTextCallback.charsetOf(editor)), new FileLoadCallback(this, path));
        }
    }
}
