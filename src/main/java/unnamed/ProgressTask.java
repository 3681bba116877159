package unnamed;

import com.belromex.dirdialog.TextLoaderCallback;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;
import com.belromex.qute.ui.BashEditor;

/**
 * A text load or save of the editor: the DirDialogFiles worker reports here, and each report goes
 * to the editor's UI thread (progress shown while it runs, then onLoadResult or onLoadError).
 */
public abstract class ProgressTask implements TextLoaderCallback {
    public final BashEditor editor;

    public ProgressTask(BashEditor editor) {
        this.editor = editor;
    }

    public abstract void onLoadResult(TextLoaderResult result);

    public abstract void onLoadError(TextLoaderStatus status, String error);

    @Override
    public void OnStart() {
        editor.runOnUiThread(new TaskDispatcher(this, (byte) 9));
    }

    @Override
    public void OnResult(TextLoaderResult result) {
        editor.runOnUiThread(new ConfigLauncher((byte) 7, this, result, false));
    }

    @Override
    public void OnError(final TextLoaderStatus status, final String error) {
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editor.progressIndicator != null) {
                    ProgressHelper.setVisible(editor.progressIndicator, false);
                }
                onLoadError(status, error);
            }
        });
    }
}
