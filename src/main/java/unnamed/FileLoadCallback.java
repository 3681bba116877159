/*
 * Handles the outcome of a text file load for one of two owners, chosen by the constructor used.
 * Mode 0 serves the editor itself; mode 1 serves a tab listener whose activity is the editor. Load
 * errors become toasts carrying the file name or the error detail. A successful result either
 * loads the text into the editor, or bumps a counter, shows the progress indicator and submits a
 * dispatch task for the file.
 */
package unnamed;

import android.content.Context;

import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FileLoadCallback extends ProgressTask {
    /**
     * Set by the constructor: 0 for the editor and 1 for the tab listener; owner is cast to match
     * it in both callbacks.
     */
    public final byte mode;
    public final String fileName;
    public final Object owner;

    public FileLoadCallback(BashEditor editor, String filename) {
        super(editor);
        mode = 0;
        fileName = filename;
        owner = editor;
    }

    public FileLoadCallback(TabSelectListener listener, String filename) {
        super((BashEditor) listener.activity);
        mode = 1;
        fileName = filename;
        owner = listener;
    }

    @Override
    public void onLoadError(TextLoaderStatus status, String error) {
        switch (mode) {
            case 0:
                BashEditor activity = (BashEditor) owner;
                Context context = activity.getApplicationContext();
                // Matches on the status ordinal; any status other than the two handled cases shows
                // nothing.
                switch (status.ordinal()) {
                    case 3:
                        ToastUtils.show(context.getString(R.string.app_file_nf) + " " + fileName);
                        break;
                    case 1:
                        ToastUtils.show(context.getString(R.string.app_error_io) + " " + fileName + "\n" + error);
                        break;
                }
                break;
            case 1:
                context = ((BashEditor) ((TabSelectListener) owner).activity).getApplicationContext();
                // In this mode only I/O and storage errors show a toast, and the message carries
                // the error text instead of the file name.
                switch (status) {
                    case IO_ERROR:
                        ToastUtils.show(context.getString(R.string.app_error_io) + " " + error);
                        break;
                    case STORAGE_ERROR:
                        ToastUtils.show(context.getString(R.string.app_err_sd) + " " + error);
                        break;
                }
                break;
        }
    }

    @Override
    public void onLoadResult(TextLoaderResult result) {
        switch (mode) {
            case 0:
                BashEditor activity = (BashEditor) owner;
                activity.lastTitle = result.getEncoding();
                // ASCII encodings are stored as UTF-8, since ASCII text is a subset of UTF-8.
                if ("US-ASCII".equalsIgnoreCase(activity.lastTitle) || "ASCII".equalsIgnoreCase(activity.lastTitle)) {
                    activity.lastTitle = "UTF-8";
                }
                // The name field, clean state and title are reset only for an unnamed script or
                // one opened from an external URI; a named local script keeps them.
                if (activity.scriptName == null || activity.fromExternalUri) {
                    activity.nameEdit.setText(fileName);
                    activity.dirty = false;
                    activity.setTitle(fileName);
                }
                activity.loadText(result.getData());
                break;
            case 1:
                BashEditor activity2 = (BashEditor) ((TabSelectListener) owner).activity;
                // The pre-increment gives the new task a number one above the previous one; for
                // example, cursorEnd 4 becomes 5 and 5 is passed to the task.
                int num = ++activity2.cursorEnd;
                CircularProgressIndicator progressView = activity2.progressIndicator;
                if (progressView != null) {
                    ProgressHelper.setShown(progressView, true);
                }
                activity2.dialogBuilder.submit(new DispatchTask(activity2, fileName, num, (byte) 2, false));
                break;
        }
    }
}
