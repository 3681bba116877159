/*
 * Runs a file browser activity that lets the user pick a folder, pick a file, or choose where to
 * save a file, and returns the choice as a file URI through setResult. The static open and save
 * helpers either launch this activity or, when DirDialogFiles.customFileAccess is false, the
 * matching system document picker. The system picker path falls back to this activity if launching
 * it throws. Inside the activity, onCreate reads the mode, start folder and file name from the
 * intent. It then calls showDirectory, which refills the shared adapter and updates currentPath,
 * and the click, back, up and menu handlers all navigate or finish from that path. The mode
 * decides which entries are listed and what tapping a file does.
 */
package com.belromex.dirdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;


/**
 * Directory dialog class to open / save files.
 */
public class DirDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * <p>Request code for returning selected directory.
     * 
     */
    public static final int RESULT_OPEN_DIR = 1527;

    /**
     * Request code for returning selected file.
     */
    public static final int RESULT_OPEN_FILE = 1528;

    /** Request code for returning generated file. */
    public static final int RESULT_SAVE_FILE = 1529;

    // Intent extra and saved state keys
    public static final String EXTRA_DIR = "dirdialog_dir";
    public static final String EXTRA_FILENAME = "dirdialog_filename";
    public static final String EXTRA_TITLE = "dirdialog_title";
    public static final String EXTRA_ACTION = "dirdialog_action";
    public static final String EXTRA_MIMES = "dir_mimes";
    /**
     * Used only as the saved-state key for currentPath, so a recreated activity reopens the folder
     * it was showing.
     */
    public static final String EXTRA_FOLDER = "dirdialog_folder";

    /**
     * These views are looked up in onCreate before the first showDirectory call, because
     * showDirectory writes to all of them.
     */
    public RecyclerView fileList;
    public TextView infoView;
    public TextView pathView;
    public TextView emptyView;
    public ImageButton upButton;
    public DirDialogAdapter adapter;

    /**
     * Name used by finishSave in SAVE_FILE mode; onCreate sets it to "NewFile" when the intent
     * gives none.
     */
    public String fileName;
    /**
     * Absolute path of the folder on screen, set only by showDirectory; it stays null until
     * onCreate shows the first folder.
     */
    public String currentPath;

    /**
     * Parsed from EXTRA_ACTION; it stays null when the extra is missing, and onCreate then cancels
     * and finishes.
     */
    public OpenMode mode;
    /**
     * Only OPEN_FILE mode reads this; an empty list means every file is shown.
     */
    public List<CharSequence> mimeTypes;

    public enum OpenMode {
        OPEN_DIR, OPEN_FILE, SAVE_FILE;

        public static OpenMode[] allModes() {
            // A new array is built on each call, so callers may change it without affecting other
            // callers.
            return new OpenMode[]{OPEN_DIR, OPEN_FILE, SAVE_FILE};
        }
    }

    /**
     * Open dialog to choose folder.
     *
     * @param activity Activity to return the result with {@link Activity#onActivityResult}
     * @param title    Title for the app bar.
     * @param folder   Start folder full file name path.
     */
    public static void startOpenDir(Activity activity, String title,
                                    String folder) {
        // Sets the mode name that onCreate turns back into an OpenMode with valueOf.
        Intent intent = new Intent(activity, DirDialog.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DIR, folder);
        intent.putExtra(EXTRA_ACTION, OpenMode.OPEN_DIR.name());
        activity.startActivityForResult(intent, RESULT_OPEN_DIR);
    }

    /**
     * Open dialog to choose directory.
     *
     * @param activity Activity to return the result with {@link Activity#onActivityResult}
     * @param title    Title for the app bar.
     * @param folder   Start folder full file name path.
     */
    public static void openFolder(Activity activity, String title, String folder) {
        // With custom file access on, the system picker is skipped and this activity is used
        // instead.
        if (DirDialogFiles.customFileAccess) {
            DirDialog.startOpenDir(activity, title, folder);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            // Sets the picker's starting folder only when the path maps to a primary-storage
            // document URI; otherwise the picker opens where it chooses.
            Uri uri = toDocumentUri(folder);
            if (uri != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            }
            // This uses the same request code as the fallback, so one onActivityResult branch
            // handles both; the system picker returns its own URI rather than a file URI.
            activity.startActivityForResult(intent, RESULT_OPEN_DIR);
        } catch (Exception e) {
            // Any launch failure, such as no activity handling the action, falls back to the
            // built-in browser.
            DirDialog.startOpenDir(activity, title, folder);
        }
    }

    /**
     * Maps a file path under the storage root to an external-storage document URI, or returns null
     * for an empty path or one outside the root.
     */
    public static Uri toDocumentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String root = new File(DirDialogUtils.getStoragePath()).getAbsolutePath();
        String folder = new File(path).getAbsolutePath();
        String docId;
        // The root itself maps to the empty document id "primary:". A path R/Music/Rock under root
        // R maps to "primary:Music/Rock".
        if (folder.equals(root)) {
            docId = "";
        } else if (folder.startsWith(root + File.separator)) {
            docId = folder.substring(root.length() + 1)
                    .replace(File.separatorChar, '/');
        } else {
            // Paths outside the storage root get no URI.
            return null;
        }
        return DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:" + docId);
    }

    /**
     * Open dialog to choose file.
     *
     * @param activity Activity to return the result with {@link Activity#onActivityResult}
     * @param title    Title for the app bar.
     * @param folder   Optional start folder.
     */
    public static void startOpenFile(Activity activity, String title,
                                     String folder) {
        Intent intent = new Intent(activity, DirDialog.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DIR, folder);
        intent.putExtra(EXTRA_ACTION, OpenMode.OPEN_FILE.name());
        activity.startActivityForResult(intent, RESULT_OPEN_FILE);
    }

    /**
     * Open dialog to choose file.
     *
     * @param activity Activity to return the result with {@link Activity#onActivityResult}
     * @param title    Title for the app bar.
     * @param folder   Optional start folder.
     */
    public static void openFile(Activity activity, String title, String folder) {
        if (DirDialogFiles.customFileAccess) {
            DirDialog.startOpenFile(activity, title, folder);
            return;
        }
        try {
            // In this branch title and folder are not passed to the system picker; they are used
            // only if it falls back.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, RESULT_OPEN_FILE);
        } catch (Exception e) {
            DirDialog.startOpenFile(activity, title, folder);
        }
    }

    /**
     * Dialog for save file name.
     *
     * @param activity Activity to return the result with {@link Activity#onActivityResult}
     * @param title    Title for the app bar.
     * @param folder   Start folder full file name path.
     * @param file     Optional set file name.
     * @param mimes    MIME types passed to the dialog.
     */
    public static void startSaveFile(Activity activity, String title,
                                     String folder, String file,
                                     ArrayList<CharSequence> mimes) {
        Intent intent = new Intent(activity, DirDialog.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DIR, folder);
        intent.putExtra(EXTRA_FILENAME, file);
        // The MIME list is stored, but showDirectory filters by it only in OPEN_FILE mode, so in
        // save mode it does not limit which entries are listed.
        intent.putCharSequenceArrayListExtra(EXTRA_MIMES, mimes);
        intent.putExtra(EXTRA_ACTION, OpenMode.SAVE_FILE.name());
        activity.startActivityForResult(intent, RESULT_SAVE_FILE);
    }

    /**
     * Dialog to save file.
     *
     * @param activity Activity to return the result with {@link Activity#onActivityResult}
     * @param title    Title for the app bar.
     * @param folder   Start folder full file name path.
     * @param file     Optional set file name.
     * @param mimes    MIME types passed to the dialog.
     */
    public static void saveFile(Activity activity, String title, String folder,
                                String file, ArrayList<CharSequence> mimes) {
        if (DirDialogFiles.customFileAccess) {
            DirDialog.startSaveFile(activity, title, folder, file, mimes);
            return;
        }
        try {
            // The system creator gets the suggested name through EXTRA_TITLE; folder and mimes are
            // used only by the fallback.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_TITLE, file);
            activity.startActivityForResult(intent, RESULT_SAVE_FILE);
        } catch (Exception e) {
            DirDialog.startSaveFile(activity, title, folder, file, mimes);
        }
    }

    /**
     * Enable fullscreen mode.
     *
     * @param activity The activity.
     */
    public static void enableFullscreen(AppCompatActivity activity) {
        Window window = activity.getWindow();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        View decorView = window.getDecorView();
        // The controller picks its implementation by SDK level.
        WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(window, decorView);
        // system bars
        c.hide(WindowInsetsCompat.Type.systemBars());
        // Hidden bars come back briefly when the user swipes from a screen edge, then hide again.
        c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Lets the content draw behind the system bars, colors the statusbar_bg view, optionally goes
     * fullscreen, and hands later inset changes to applyInsets.
     */
    public static void fixEdge2Edge(AppCompatActivity activity, View view,
                                    boolean isFullscreen) {
        // Edge to edge: the content draws behind the system bars (EdgeToEdge.enable of a newer
        // androidx.activity does this and more).
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        // The layout must contain this view; applyInsets uses it as the spacer that takes the
        // status bar height.
        View statusbarBg = view.findViewById(R.id.statusbar_bg);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation removes the action bar shadow above the colored status bar area.
            actionBar.setElevation(0.0f);
        }
        try {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, typedValue.data holds the resolved color. A failure,
            // including a missing statusbar_bg view, is caught so the screen still opens with its
            // default background.
            activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark,
                    typedValue, true);
            statusbarBg.setBackgroundColor(typedValue.data);
        } catch (Exception e) {
        }
        if (isFullscreen) {
            enableFullscreen(activity);
        }
        // The listener runs again on each insets change, such as rotation, so padding and spacer
        // height follow the current bars.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyInsets(statusbarBg, v, insets));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dirdialog_view);
        fixEdge2Edge(this, findViewById(R.id.root_layout), false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Back moves up one folder until the root dir is reached; at the root, or before any
        // folder is shown, it cancels the dialog.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (currentPath != null
                        && !currentPath.equalsIgnoreCase(DirDialogUtils.getRootDir())) {
                    goUp();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        
        upButton = findViewById(R.id.button_up);
        upButton.setOnClickListener(this);
        // The up icon is set here; showDirectory switches it between up and home depending on
        // whether the root is shown.
        upButton.setImageDrawable(getDrawable(R.drawable.dirdialog_up));

        adapter = new DirDialogAdapter(this);
        adapter.setItemClickListener(new DirDialogAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The adapter can shrink between the tap and this callback, so stale positions are
                // dropped.
                if (position >= adapter.getItemCount()) {
                    return;
                }
                File file = adapter.getFileAt(position);
                if (file == null) {
                    return;
                }
                // If the file is unreadable, one attempt is made to make it readable; if that
                // fails, the error goes to the info and path views and nothing else happens.
                if (!file.canRead() && !file.setReadable(true)) {
                    showErrorInfo(getString(R.string.dirdialog_app_error_io), file.getName());
                    return;
                }
                // Tapping a folder opens it in every mode and scrolls to its first entry.
                if (file.isDirectory()) {
                    showDirectory(file);
                    fileList.scrollToPosition(0);
                    return;
                }
                switch (mode) {
                    // Files do nothing in OPEN_DIR mode; a folder is returned only through the OK
                    // menu item.
                    case OPEN_DIR:
                        break;
                    case OPEN_FILE:
                        returnFile(file);
                        break;
                    case SAVE_FILE:
                        // Tapping an existing file in save mode asks before returning it as the
                        // target.
                        confirmOverwrite(file);
                        break;
                }
            }

            @Override
            public boolean onLongItemClick(View view, int position) {
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this, layoutManager.getOrientation());

        fileList = findViewById(R.id.files_list);
        fileList.setLayoutManager(layoutManager);
        fileList.addItemDecoration(dividerItemDecoration);
        fileList.setAdapter(adapter);
        infoView = findViewById(R.id.fm_info);
        pathView = findViewById(R.id.fm_path);
        emptyView = findViewById(R.id.fm_empty);
        
        // Reading the intent comes after all views and the adapter exist, because showDirectory at
        // the end relies on them.
        String title = "";
        File startFolder = null;
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(DirDialog.EXTRA_TITLE);
            String actionName = intent.getStringExtra(DirDialog.EXTRA_ACTION);
            if (!TextUtils.isEmpty(actionName)) {
                mimeTypes = intent.getCharSequenceArrayListExtra(DirDialog.EXTRA_MIMES);
                try {
                    // An unknown mode name cancels at once; a missing name leaves mode null, which
                    // the check below also cancels.
                    mode = OpenMode.valueOf(actionName);
                } catch (IllegalArgumentException e) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                if (mimeTypes == null) {
                    mimeTypes = new ArrayList<>();
                }
                String folder = intent.getStringExtra(DirDialog.EXTRA_DIR);
                if (!TextUtils.isEmpty(folder)) {
                    startFolder = new File(folder);
                }
                // The file name and MIME list are read whatever the mode, but only SAVE_FILE and
                // OPEN_FILE use them.
                fileName = intent.getStringExtra(DirDialog.EXTRA_FILENAME);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "NewFile";
                }
            }
        }
        if (mode == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // A saved folder that still exists overrides the intent's start folder, so rotation keeps
        // the user's place.
        if (savedInstanceState != null) {
            String folderName = savedInstanceState.getString(EXTRA_FOLDER);
            if (!TextUtils.isEmpty(folderName)) {
                File dir = new File(folderName);
                if (dir.exists()) {
                    startFolder = dir;
                }
            }
        }
        // A start folder that does not exist falls back to the storage path.
        if (startFolder != null && startFolder.exists()) {
            showDirectory(startFolder);
        } else {
            showDirectory(new File(DirDialogUtils.getStoragePath()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_dirdialog, menu);
        // Choosing a file works by tapping it, so OK and new folder are hidden in OPEN_FILE mode.
        if (mode == OpenMode.OPEN_FILE) {
            MenuItem item = menu.findItem(R.id.action_ok);
            item.setVisible(false);
            item = menu.findItem(R.id.action_dir);
            item.setVisible(false);
        }
        supportInvalidateOptionsMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        if (itemId == R.id.action_ok) {
            // OK returns the current folder in OPEN_DIR mode; in any other mode it goes to
            // finishSave.
            if (mode == OpenMode.OPEN_DIR) {
                returnSelectedDir();
                return true;
            }
            finishSave();
            return true;
        }
        if (itemId == R.id.action_dir) {
            showNewFolderDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_FOLDER, currentPath);
    }

    @Override
    public void onClick(View view) {
        // At the root dir the up button acts as home and jumps to the storage path; elsewhere it
        // moves to the parent.
        if (view == upButton
                && currentPath != null) {
            if (currentPath.equalsIgnoreCase(DirDialogUtils.getRootDir())) {
                showDirectory(new File(DirDialogUtils.getStoragePath()));
                return;
            }
            goUp();
        }
    }

    /**
     * Rebuilds the list for one folder: directories come first, each group ordered by name
     * ignoring case, and the mode filters the entries. It then updates the empty view, the item
     * count and size summary, and the path line.
     */
    public final void showDirectory(File directory) {
        boolean isRoot = false;
        currentPath = directory.getAbsolutePath();
        if (currentPath.equalsIgnoreCase(DirDialogUtils.getRootDir())) {
            isRoot = true;
        }
        if (isRoot) {
            upButton.setImageDrawable(getDrawable(R.drawable.dirdialog_home));
        } else {
            upButton.setImageDrawable(getDrawable(R.drawable.dirdialog_up));
        }

        // clearFiles also resets the adapter's name filter, so every new folder is listed
        // unfiltered.
        adapter.clearFiles();
        long length = 0;
        // listFiles returns null for an unreadable path or one that is not a directory, which
        // leaves the list empty.
        File[] files = directory.listFiles();
        if (files != null) {
            List<File> list = Arrays.asList(files);
            // Both sorts are stable, so the second keeps the name order inside each group. For
            // b.txt, A, c and a.txt with folders A and c, the result is A, c, a.txt, b.txt.
            list.sort(new NameComparator());
            list.sort(new DirectoryFirstComparator());
            for (File file : list) {
                switch (mode) {
                    case OPEN_DIR:
                        if (file.isDirectory()) {
                            length += file.length();
                            adapter.addFile(file);
                        }
                        break;
                    case OPEN_FILE:
                        String mimeType = DirDialogUtils.extractMimeTypeFromFile(file);
                        boolean valid = !TextUtils.isEmpty(mimeType)
                                && mimeTypes.contains(mimeType);
                        // Folders are always listed so the user can browse into them. Files are
                        // listed if their MIME type is in mimeTypes, or if mimeTypes is empty.
                        if (file.isDirectory() || valid || mimeTypes.isEmpty()) {
                            length += file.length();
                            adapter.addFile(file);
                        }
                        break;
                    case SAVE_FILE:
                        length += file.length();
                        adapter.addFile(file);
                        break;
                }
            }
        }

        if (adapter.getItemCount() < 1) {
            // Outside OPEN_FILE mode the empty view shows the folder's name; in OPEN_FILE mode it
            // keeps its existing text.
            if (mode != OpenMode.OPEN_FILE) {
                emptyView.setText(directory.getName());
            }
            emptyView.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
        }

        String items = getString(R.string.dirdialog_app_items);
        String info;
        // The size total is shown only in OPEN_FILE mode and only when it is positive; otherwise
        // just the item count appears.
        if (length > 0 && mode == OpenMode.OPEN_FILE) {
            String size = getString(R.string.dirdialog_app_size);
            String file_size = DirDialogUtils.formatSize(length);
            info = DirDialogUtils.format("%s: %d %s: %s",
                    items, adapter.getItemCount(), size, file_size);
        } else {
            info = DirDialogUtils.format("%s: %d", items, adapter.getItemCount());
        }
        infoView.setText(info);
        pathView.setText(currentPath);
    }

    /**
     * Reports a failure in the status views without changing the list or currentPath.
     */
    public final void showErrorInfo(String message, String name) {
        String items = getString(R.string.dirdialog_app_items);
        infoView.setText(DirDialogUtils.format("%s: %d", items, 0));
        pathView.setText(DirDialogUtils.format("%s: %s", message, name));
    }

    public final void showNewFolderDialog() {
        EditText editText = (EditText) View.inflate(this, R.layout.dirdialog_edit, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.dirdialog_app_add_dir);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.dirdialog_app_new_folder));
        // Not cancelable by tapping outside, so the dialog closes only through OK or Cancel.
        builder.setCancelable(false);
        builder.setView(editText);

        builder.setPositiveButton(getString(R.string.dirdialog_app_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The typed name is relative to the current folder. mkdirs also
                            // creates parents, so "a/b" makes both, and an existing folder is
                            // simply opened.
                            File file = new File(currentPath + "/" + editText.getText().toString());
                            if (file.isDirectory() || file.mkdirs()) {
                                showDirectory(file);
                            } else {
                                infoView.setText(getString(R.string.dirdialog_app_new_folder_error));
                            }
                        } catch (Exception e) {
                            infoView.setText(getString(R.string.dirdialog_app_new_folder_error));
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.dirdialog_app_cancel), null);
        builder.create().show();
    }

    public final void confirmOverwrite(final File file) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(file.getName());
        dialog.setMessage(String.format(getString(R.string.dirdialog_app_overwrite), file.getName()));
        dialog.setPositiveButton(getString(R.string.dirdialog_app_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        returnFile(file);
                    }
                });
        // Cancel only closes the dialog, leaving the browser on the same folder.
        dialog.setNegativeButton(getString(R.string.dirdialog_app_cancel), null);
        dialog.show();
    }

    public final void returnSelectedDir() {
        Intent intent = new Intent();
        // The result is a file URI of the folder on screen.
        intent.setData(Uri.fromFile(new File(currentPath)));
        DirDialog.this.setResult(RESULT_OK, intent);
        finish();
    }

    public final void finishSave() {
        // The target is the current folder plus fileName; an existing file needs confirmation
        // before it is returned.
        File file = new File(currentPath, fileName);
        if (file.exists()) {
            confirmOverwrite(file);
        } else {
            returnFile(file);
        }
    }

    public final void returnFile(File file) {
        try {
            // A missing file is created empty before its URI is returned. A creation failure is
            // ignored, and the URI is still returned.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * At the filesystem root getParentFile is null, so nothing changes.
     */
    public final void goUp() {
        File current = new File(currentPath);
        File parent = current.getParentFile();
        if (parent != null) {
            showDirectory(parent);
        }
    }

    /**
     * Orders entries by name without regard to case.
     */
    public static class NameComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    }

    /**
     * Only compares folder against non-folder, returning 0 within a group so that a stable sort
     * keeps the earlier name order.
     */
    public static class DirectoryFirstComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() == f2.isDirectory()) {
                return 0;
            }
            return f1.isDirectory() ? -1 : 1;
        }
    }

    /**
     * Applies the system bar insets: when a space view is given, the top inset becomes its
     * height, otherwise the top padding of the root view; the other insets pad the root view.
     */
    public static WindowInsetsCompat applyInsets(View spaceView, View rootView,
                                  WindowInsetsCompat windowInsets) {
        // system bars
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Example: with insets of 0, 63, 0 and 126 and a spacer view, the spacer gets height 63
        // and the root gets padding 0, 0, 0, 126. Without a spacer, the root gets padding 0, 63,
        // 0, 126.
        int top = insets.top;
        if (spaceView != null) {
            ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
            layoutParams.height = insets.top;
            spaceView.setLayoutParams(layoutParams);
            top = 0;
        }
        rootView.setPadding(insets.left, top, insets.right, insets.bottom);
        // Returning CONSUMED stops the insets from reaching child views, so they are not applied
        // twice.
        return WindowInsetsCompat.CONSUMED;
    }
}
