/*
 * Activity for editing a shell script in an AEView editor running in web mode, with editor
 * settings read from EncryptedPrefs. onCreate reads the launch intent and then does one of four
 * things: it loads shared text or a file URI, opens a saved script with its switch settings, runs
 * a script as a shortcut, or starts a new script. saveScript chooses a name and target path from
 * the shared fields fileUri, openMode, fromExternalUri and scriptName, and writes the script's
 * settings through ScriptEntry when the file belongs in the app folder. It then fetches the editor
 * text and finishes the write in a callback. Many other actions also fetch the text asynchronously
 * through editorView.getText and continue in a listener object. Because opening, saving and syntax
 * reloading all read and change those shared fields, the order of these calls decides which branch
 * the next save or reload takes.
 */
package com.belromex.qute.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.belromex.aeview.AETextView;
import com.belromex.aeview.AEView;
import com.belromex.aeview.AEWebView;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogFiles;
import com.belromex.dirdialog.DirDialogUtils;
import com.belromex.qute.App;
import com.belromex.qute.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.BackPressedCallback;
import unnamed.BaseConfig;
import unnamed.ViewMode;
import unnamed.NetworkHelper;
import unnamed.ViewLongClickListener;
import unnamed.SyntaxStyle;
import unnamed.KeyListener;
import unnamed.ResultCallback;
import unnamed.SessionCommand;
import unnamed.ScriptEntry;
import unnamed.EdgeToEdgeHelper;
import unnamed.TaskRunner;
import unnamed.MultiListener;
import unnamed.NewScriptTask;
import unnamed.SaveAsClickListener;
import unnamed.DispatchRunnable;
import unnamed.SaveCommandsListener;
import unnamed.PoolThreadFactory;
import unnamed.ScriptManager;
import unnamed.ToastUtils;
import unnamed.FileLoadCallback;
import unnamed.Util;
import unnamed.TabSelectListener;
import unnamed.StringBuilderHelper;
import unnamed.SaveTextCallback;
import unnamed.EditorStateListener;
import unnamed.SyntaxItemListener;
import unnamed.AnalyticsUtils;
import unnamed.ActivityUtils;
import unnamed.DialogClickListener;
import unnamed.EditorTextWatcher;
import unnamed.SearchActionListener;
import unnamed.EncryptedPrefs;
import unnamed.SearchBarClickListener;
import unnamed.DecorViewHelper;

/**
 * Screen for edit bash scripts
 */
public class BashEditor extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static final int FLAG_NONE = 0;

    /**
     * Banner for syntax check results; it starts hidden and resetState hides it again. Every use
     * checks it for null before touching it.
     */
    public TextView syntaxCheckText;
    /**
     * Text shown by showSyntaxCheckResult; resetState sets it back to an empty string.
     */
    public String checkMessage = "";

    /**
     * Turning this switch on requires premium (see onCheckedChanged), and its state decides
     * whether autostartRunSwitch is shown at all.
     */
    public Switch autostartSwitch;
    public Switch autostartRunSwitch;
    /**
     * Hidden in onCreate whenever App.analyticsReady is false, but its checked state is still
     * saved into the command.
     */
    public Switch rootSwitch;
    public EditText nameEdit;
    public AEView editorView;
    /**
     * Assigned in onCreateOptionsMenu and refreshed in onResume; it is null until the options menu
     * has been built.
     */
    public MenuItem vipMenuItem;
    /**
     * Made visible by the search menu action and set to GONE again by closeSearch.
     */
    public View searchLayout;
    public EditText searchEdit;
    public EditText replaceEdit;
    public TextView searchCountView;
    /**
     * Created only when the activity has an action bar; otherwise it stays null.
     */
    public CircularProgressIndicator progressIndicator;

    /**
     * syntaxEnabled mirrors the "syntax_v4" preference. syntaxName holds "auto", "none" or one of
     * the language keys from the syntax menu; "auto" lets reloadSyntax choose the language.
     */
    public boolean syntaxEnabled;
    public String syntaxName;

    /**
     * Created in onCreate and shut down in onDestroy; onCreate uses it to run NewScriptTask when a
     * new script is started.
     */
    public TaskRunner dialogBuilder;

    /** Set to {@code true} after the script settings are changed. */
    public boolean dirty = false;

    /**
     * Receives find results from both editor modes in applySearch.
     */
    public final ResultCallback searchCallback = new ResultCallback(this, (byte) 7);

    // 1 - new script, 2 - edit a saved script
    public int openMode;

    // Saved script fields
    public Uri fileUri;
    /**
     * Name of the script saved in the app folder. saveScript compares it with the typed name to
     * tell an overwrite from a rename. It is null for a new script and after resetState.
     */
    public String scriptName;
    /**
     * Set to true when a file is picked through onActivityResult. This makes isInAppDir check the
     * actual path, and saveScript then keeps the file's own location and name.
     */
    public boolean fromExternalUri = false;

    public String lastTitle;

    /** Syntax checks started (the latest one's result is shown) and the error line it found. */
    public int cursorEnd = 0;
    public int cursorStart = 0;

    /** Set by "save and leave": the editor closes once the file is written. */
    public boolean exitAfterSave = false;
    public int searchIndex = 0;
    public int searchCount = 0;

    /**
     * Builds the screen in a fixed order: action bar, back handler, task runner, switches and name
     * field, editor, search bar, and only then the launch intent. The intent handling writes into
     * all of those views, so they must already exist.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bash_editor);
        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), false);

        // Progress indicator
        ActionBar supportActionBar = getSupportActionBar();
        // Without an action bar the title stays as it is and progressIndicator remains null.
        if (supportActionBar != null) {
            LayoutInflater inflater = getLayoutInflater();
            progressIndicator = (CircularProgressIndicator) inflater.inflate(R.layout.action_progress, null);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setCustomView(progressIndicator);
        }

        BackPressedCallback backPressedCallback = new BackPressedCallback(this, (byte) 0);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // Background task runner
        dialogBuilder = new TaskRunner((byte) 9);

        syntaxCheckText = findViewById(R.id.text_syntax_check);

        // Both fields are set in one expression: with the preference on (the default), syntaxName
        // becomes "auto", and with it off, "none".
        syntaxName = (syntaxEnabled = EncryptedPrefs.getBooleanPref("syntax_v4", true))
                ? "auto" : "none";

        if (syntaxCheckText != null) {
            syntaxCheckText.setVisibility(View.GONE);
            syntaxCheckText.setOnClickListener(new SearchBarClickListener(this, (byte) 1));
            syntaxCheckText.setOnLongClickListener(new ViewLongClickListener(this, (byte) 0));
        }

        autostartRunSwitch = findViewById(R.id.switch_autostart_run);
        autostartRunSwitch.setOnCheckedChangeListener(this);
        autostartSwitch = findViewById(R.id.switch_autostart);
        autostartSwitch.setOnCheckedChangeListener(this);
        rootSwitch = findViewById(R.id.switch_root);
        rootSwitch.setOnCheckedChangeListener(this);
        // The root switch is hidden while App.analyticsReady is false.
        if (!App.analyticsReady) {
            rootSwitch.setVisibility(View.GONE);
        }
        nameEdit = findViewById(R.id.edit_command_name);
        nameEdit.setSelectAllOnFocus(true);
        nameEdit.setOnKeyListener(new KeyListener(this, (byte) 0));
        nameEdit.addTextChangedListener(new EditorTextWatcher(this, (byte) 1));

        BaseConfig config = new BaseConfig();
        {
            // A theme id of 2 forces dark mode, and 0 follows the system night mode; any other id
            // gives light. For example, id 0 on a device in night mode gives dark, while id 1 is
            // always light.
            int themeId = EncryptedPrefs.getIntPref(0, "app_theme_id_v2");
            boolean dark = (themeId == 2) || (themeId == 0 && (AutodafeBridge.instance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
            config.darkMode = dark;
        }
        // Font, tab size, gutter and active line are fixed here. Text size (default 14) and line
        // wrapping (default true) come from preferences with the same defaults that onResume
        // compares against.
        config.fontFamily = "monospace";
        config.tabSize = 2;
        config.showGutter = true;
        config.activeLine = true;
        config.textSize = EncryptedPrefs.getIntPref(14, "editor_text_size");
        config.wrapLines = EncryptedPrefs.getBooleanPref("editor_wrap_lines", true);
        editorView = findViewById(R.id.text_script);
        // The editor is put into web mode. The rest of the class still branches on
        // editorView.mode, handling the text and web modes separately and doing nothing for any
        // other mode.
        editorView.setMode(ViewMode.AEVIEW_MODE_WEB);
        // Bash highlighting is applied at first; once a script is loaded, loadText calls
        // reloadSyntax, which picks the language from syntaxName and where the file lives.
        editorView.setSyntax(Util.languageFor(this, "bash"));
        editorView.setConfig(config);
        editorView.setOnUndoStateListener(new EditorStateListener(this));
        editorView.setOnKeyListener(new KeyListener(this, (byte) 1));

        // Search / Replace bar
        searchLayout = findViewById(R.id.layout_search);
        searchEdit = findViewById(R.id.edit_search);
        replaceEdit = findViewById(R.id.edit_replace);
        searchCountView = findViewById(R.id.text_search_count);

        searchEdit.addTextChangedListener(new EditorTextWatcher(this, (byte) 0));
        searchEdit.setOnEditorActionListener(new SearchActionListener(this, (byte) 0));

        // Search bar buttons
        SearchBarClickListener searchClick = new SearchBarClickListener(this, (byte) 0);
        findViewById(R.id.btn_search_prev).setOnClickListener(searchClick);
        findViewById(R.id.btn_search_next).setOnClickListener(searchClick);
        findViewById(R.id.btn_search_close).setOnClickListener(searchClick);
        findViewById(R.id.btn_replace).setOnClickListener(searchClick);
        findViewById(R.id.btn_replace_all).setOnClickListener(searchClick);

        // Handle the launch intent
        Intent intent = getIntent();
        if (intent != null) {
            // For send, sendto and view intents, sources are tried in this order: the String
            // extra, the CharSequence extra, the data URI, and finally a path extracted from the
            // intent. If none of them yields anything, an I/O error toast is shown.
            if ((Intent.ACTION_SEND.equalsIgnoreCase(intent.getAction())) ||
                    (Intent.ACTION_SENDTO.equalsIgnoreCase(intent.getAction())) ||
                    (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction()))) {
                // Edit programm from external by uri
                CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                String stext = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(stext)) {
                    loadText(stext);
                } else if (!TextUtils.isEmpty(text)) {
                    loadText(text.toString());
                } else if (intent.getData() != null) {
                    fileUri = intent.getData();
                    openFromUri(fileUri);
                } else {
                    String path = DirDialogUtils.extractPathFromIntent(this, intent);
                    if (!TextUtils.isEmpty(path)) {
                        fileUri = Uri.parse(path);
                        openFromUri(fileUri);
                    } else {
                        ToastUtils.show(getString(R.string.app_error_io));
                    }
                }
                // Returning here means qute_mode is ignored for share and view intents.
                return;
            }
            String qmode = intent.getStringExtra("qute_mode");
            if (!TextUtils.isEmpty(qmode)) {
                // Edit programm from internal
                int mode = StringBuilderHelper.parseMode(qmode);
                if (mode == 2) {
                    openMode = 2;
                    SessionCommand sessionCommand = (SessionCommand) intent.getSerializableExtra("qute_config");
                    if (sessionCommand != null) {
                        scriptName = sessionCommand.name;
                        nameEdit.setText(scriptName);
                        // Cleared after the name field is filled, so a freshly loaded script
                        // starts out counted as unchanged.
                        dirty = false;
                        setTitle(scriptName);
                        // The listeners are detached while the saved values are applied, so
                        // onCheckedChanged neither marks the script dirty nor runs the premium
                        // check; they are reattached afterwards.
                        autostartSwitch.setOnCheckedChangeListener(null);
                        autostartRunSwitch.setOnCheckedChangeListener(null);
                        rootSwitch.setOnCheckedChangeListener(null);
                        autostartSwitch.setChecked(sessionCommand.autostart);
                        autostartRunSwitch.setChecked(sessionCommand.autostartRun);
                        rootSwitch.setChecked(sessionCommand.root);
                        autostartSwitch.setOnCheckedChangeListener(this);
                        autostartRunSwitch.setOnCheckedChangeListener(this);
                        rootSwitch.setOnCheckedChangeListener(this);
                        // This must be called by hand here, because the autostart listener was
                        // detached when the value was set.
                        updateAutostartRunVisibility();
                        String value = sessionCommand.path;
                        value = TextUtils.isEmpty(value) ? "" : (!value.startsWith("file://")
                                ? "file://" + value
                                : value.replaceFirst("^(file://)+", "file://"));
                        fileUri = Uri.parse(value);
                        openFromUri(fileUri);
                    }
                } else if (mode == 3) {
                    // Run programm by shortcut
                    if (ActivityUtils.hasQuteKey(intent)) {
                        SessionCommand sessionCommand = (SessionCommand) intent.getSerializableExtra("qute_config");
                        if (sessionCommand != null) {
                            runAsShortcut(sessionCommand);
                        }
                    }
                } else if (mode == 1) {
                    // Create new programm
                    openMode = 1;
                    dialogBuilder.execute(new NewScriptTask(this, (byte) 1));
                }
            }
        }
    }

    /**
     * Settings may have changed on another screen, so the editor preferences are read again here
     * and only values that differ from the current config are pushed to the editor.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ActivityUtils.updatePremiumItem(this, vipMenuItem);

        BaseConfig config = editorView.getConfig();
        if (config != null) {
            // Apply preferences
            int aereaTextSize = EncryptedPrefs.getIntPref(14, "editor_text_size");
            boolean aereaWrappedLines = EncryptedPrefs.getBooleanPref("editor_wrap_lines", true);
            if (config.textSize != aereaTextSize) {
                editorView.setTextSize(aereaTextSize);
            }
            if (config.wrapLines != aereaWrappedLines) {
                editorView.setWrapLines(aereaWrappedLines);
            }
        }

        boolean newSyntaxEnabled = EncryptedPrefs.getBooleanPref("syntax_v4", true);
        if (newSyntaxEnabled != syntaxEnabled) {
            // The syntax follows the preference only while syntaxName equals the old default. For
            // example, with syntaxEnabled true, syntaxName "auto" and the preference now false,
            // syntaxName becomes "none" and the syntax reloads. A language picked by hand, such as
            // "py", is kept as it is.
            boolean wasAutoMode = syntaxName.equals(syntaxEnabled ? "auto" : "none");
            syntaxEnabled = newSyntaxEnabled;
            if (wasAutoMode) {
                syntaxName = syntaxEnabled ? "auto" : "none";
                reloadSyntax();
            }
        }

        // NewScriptTask is posted on every resume, not only the first one.
        TaskRunner.post(new NewScriptTask(this, (byte) 0));
    }

    /**
     * Releases the engine behind the current mode: in text mode its executor is shut down, and in
     * web mode the WebView is released and both the view reference and the mode are cleared. The
     * static syntax and colour caches are then emptied under the same Util.class lock that
     * reloadSyntax uses for the shared executor.
     */
    @Override
    public final void onDestroy() {
        if (editorView != null) {
            if (editorView.mode == ViewMode.AEVIEW_MODE_TEXT) {
                editorView.textView.shutdownExecutor();
            } else if (editorView.mode == ViewMode.AEVIEW_MODE_WEB) {
                editorView.webView.release();
                editorView.webView = null;
                editorView.mode = null;
            }
            // Drop the cached syntax data
            synchronized (Util.class) {
                HashMap<?, ?> syntaxCache = Util.languageCache;
                if (syntaxCache != null) {
                    syntaxCache.clear();
                    Util.languageCache = null;
                }
            }
            synchronized (Util.class) {
                HashMap<?, ?> styleCache = Util.colorCache;
                if (styleCache != null) {
                    styleCache.clear();
                    Util.colorCache = null;
                }
            }
        }
        // The task runner is shut down before super.onDestroy, so no new NewScriptTask starts on a
        // finishing activity.
        if (dialogBuilder != null) {
            dialogBuilder.shutdown();
        }

        super.onDestroy();
    }

    // ===================== File I/O =====================

    public final void openFromUri(Uri uri) {
        if (uri == null) {
            ToastUtils.show(getString(R.string.app_file_nf));
            return;
        }
        String mark = DirDialogUtils.extractNameFromUri(this, uri);
        DirDialogFiles.openTextFile(this, uri.toString(), null, new FileLoadCallback(this, mark));
    }

    /**
     * Hides the keyboard and, on Android P and later in touch mode, clears focus. It then resets
     * syntaxName to the preference default and reloads the syntax before setting the text, so
     * highlighting is chosen from the fileUri and openMode state at that moment.
     */
    public final void loadText(String text) {
        if (ActivityUtils.isActivityAlive(this)) {
            View view = getCurrentFocus();
            ActivityUtils.hideKeyboard(view, this);
            if (view != null && view.isInTouchMode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    view.clearFocus();
                }
            }
        }
        syntaxName = syntaxEnabled ? "auto" : "none";
        reloadSyntax();
        editorView.setText(text);
    }

    /**
     * Works out the visible name and the target path, saves the script settings when inside the
     * app folder, then fetches the editor text. The actual write, and the optional syntax check
     * and run, continue in SaveTextCallback with the two flags passed in here.
     */
    public final void saveScript(boolean checkSyntax, boolean runOnSuccess) {
        final SessionCommand command = new SessionCommand();
        // Slashes are removed, so "my/tool" becomes "mytool". A name that is blank after trimming
        // stops the save with a field error.
        final String script = nameEdit.getText().toString().replaceAll("/", "");

        if (script.trim().isEmpty()) {
            ActivityUtils.setFieldError(nameEdit, getString(R.string.app_err_name));
            return;
        }

        String filePath;
        String nameVis;

        // Save by internal way
        if (isInAppDir()) {
            // Adds the .sh extension when it is missing, so "backup" becomes "backup.sh" and
            // "run.sh" stays as it is.
            String newScript = !script.endsWith(".sh") ? (script + ".sh") : script;
            // With no file yet, or when not editing a saved script, the target is a new file in
            // the script folder. An existing file of that name stops the save. If the folder is
            // unavailable, filePath is null and the check further down reports an I/O error.
            if ((fileUri == null) || (openMode != 2)) {
                nameVis = newScript;
                filePath = buildScriptPath(newScript);
                if (filePath != null) {
                    ScriptManager scriptManager = new ScriptManager((byte) 0);
                    File scriptDir = ActivityUtils.getQuteDirectory();
                    if (scriptManager.scriptExists(scriptDir, newScript)) {
                        showFileExistsError();
                        return;
                    }
                }
            } else {
                // A file: URI gives its plain path; any other scheme keeps the whole URI string.
                String rawPath = "file".equals(fileUri.getScheme()) ? fileUri.getPath() : fileUri.toString();
                if (fromExternalUri) {
                    // Opened from outside the app: keep the name and location
                    nameVis = newScript;
                    filePath = rawPath;
                } else if ((scriptName == null) || newScript.equals(scriptName) || script.equals(scriptName)) {
                    nameVis = scriptName != null ? scriptName : newScript;
                    filePath = rawPath;
                } else {
                    // Rename
                    ScriptManager scriptManager = new ScriptManager((byte) 0);
                    File savePath = new File(rawPath).getParentFile();
                    if (scriptManager.scriptExists(savePath, newScript)) {
                        showFileExistsError();
                        return;
                    }
                    nameVis = newScript;
                    SessionCommand renamed = new SessionCommand();
                    renamed.name = scriptName;
                    renamed.path = rawPath;
                    if (scriptManager.renameScript(renamed, newScript)) {
                        scriptName = newScript;
                        fileUri = Uri.fromFile(new File(renamed.path));
                        setTitle(scriptName);
                        filePath = renamed.path;
                    } else {
                        ToastUtils.show(getString(R.string.app_error_io));
                        return;
                    }
                }
            }
        }
        // Save by user mode
        else {
            // Outside the app folder an already-open URI is written back as it is, using the name
            // exactly as typed without adding .sh; only a file with no URI gets a new path in the
            // script folder.
            if (fileUri != null) {
                filePath = fileUri.toString();
                nameVis = script;
            } else {
                nameVis = script.endsWith(".sh") ? script : (script + ".sh");
                filePath = buildScriptPath(nameVis);
            }
        }

        // No path to save to
        if (filePath == null) {
            ToastUtils.show(getString(R.string.app_error_io));
            return;
        }

        command.name = nameVis;
        command.path = filePath;
        command.autostartRun = autostartRunSwitch.isChecked();
        command.autostart = autostartSwitch.isChecked();
        command.root = rootSwitch.isChecked();

        // Save the script config
        if (isInAppDir()) {
            ScriptEntry scriptConfig = new ScriptEntry(nameVis);
            scriptConfig.command = command;
            scriptConfig.save();
            scriptName = nameVis;

            if (openMode != 2) {
                openMode = 2;
                String uriPath = filePath;
                fileUri = Uri.fromFile(new File(uriPath));
                fromExternalUri = false;
            }
        }

        // Fetch the editor text and write it out
        editorView.getText(new SaveTextCallback(this, command, checkSyntax, runOnSuccess));
    }

    /**
     * Does nothing when ActivityUtils.isActivityAlive is false. The confirm button passes the same
     * command and both flags on to SaveCommandsListener, and cancel just closes the dialog.
     */
    public final void confirmSaveCommands(String builder, SessionCommand command, boolean chk, boolean run) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        String title = getString(R.string.app_save_list_cmds);
        builder2.setTitle(title);
        builder2.setMessage(builder);
        builder2.setPositiveButton(ActivityUtils.toBoldHtml(getString(R.string.app_yes)), new SaveCommandsListener(this, command, chk, run));
        builder2.setNegativeButton(getString(R.string.app_cancel), null);
        builder2.create().show();
    }

    /**
     * Shows checkMessage in a dialog. OK only closes it, while the hide button calls
     * DialogClickListener.
     */
    public final void showSyntaxCheckResult() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.app_check_script);
        builder.setTitle(title);
        builder.setMessage(checkMessage);
        builder.setPositiveButton(getString(R.string.app_ok), null);
        builder.setNegativeButton(getString(R.string.app_hide), new DialogClickListener(this, (byte) 0));
        builder.create().show();
    }

    /**
     * Joins the script folder and the file name; for example, folder /x/qute and "a.sh" give
     * "/x/qute/a.sh". It returns null when the folder is unavailable, and callers treat that as an
     * I/O error.
     */
    public static String buildScriptPath(String s) {
        File savePath = ActivityUtils.getQuteDirectory();
        if (savePath == null) {
            return null;
        }
        return savePath.getAbsolutePath() + "/" + s;
    }

    /**
     * Rules, in order. A script that was not picked from outside and is in mode 1 or 2 counts as
     * inside. Otherwise a URI counts as inside only if its path starts with the script folder's
     * absolute path, and any exception counts as outside. With no URI at all the result is true.
     * For example, a picked /sdcard/a.sh returns false.
     */
    public final boolean isInAppDir() {
        if (!fromExternalUri) {
            if ((openMode == 1) || (openMode == 2)) {
                return true;
            }
        }
        if (fileUri != null) {
            try {
                String filePath = fileUri.getPath();
                File filesDir = ActivityUtils.getQuteDirectory();
                if ((filePath != null) && (filesDir != null) && filePath.startsWith(filesDir.getAbsolutePath())) {
                    return true;
                }
            } catch (Exception e) {
                // Treated as outside the app folder
            }
            return false;
        }
        return true;
    }

    /**
     * Counts as changed if the active engine reports textChanged or a switch set dirty. If nothing
     * changed, the activity finishes with RESULT_OK. Otherwise a dialog that cannot be dismissed
     * by tapping outside offers yes, no and cancel; yes and no go to DialogClickListener.
     */
    public final void confirmExit() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Ask before leaving when anything was changed
        boolean hasChanges = false;
        ViewMode mode = editorView.mode;
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            hasChanges = editorView.textView.textChanged;
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            hasChanges = editorView.webView.textChanged;
        }
        hasChanges = hasChanges || dirty;
        if (!hasChanges) {
            setResult(RESULT_OK);
            finish();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(R.string.app_script_save));
            builder.setCancelable(false);
            builder.setPositiveButton(ActivityUtils.toBoldHtml(getString(R.string.app_yes)), new DialogClickListener(this, (byte) 1));
            builder.setNeutralButton(getString(R.string.app_cancel), null);
            builder.setNegativeButton(getString(R.string.app_no), new DialogClickListener(this, (byte) 2));
            builder.create().show();
        }
    }

    /**
     * Forgets the file a previous script came from, before a new script is started.
     */
    public final void resetState() {
        fileUri = null;
        scriptName = null;
        fromExternalUri = false;
        checkMessage = "";
        cursorStart = 0;
        // The banner is hidden because its result belonged to the previous script.
        if (syntaxCheckText != null) {
            syntaxCheckText.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the combined error text on the name field instead of showing a toast.
     */
    public final void showFileExistsError() {
        ActivityUtils.setFieldError(nameEdit, getString(R.string.app_error) + ": " +  getString(R.string.app_file_exists));
    }

    // ===================== Syntax =====================

    public final void applySyntax(SyntaxStyle syntax) {
        editorView.setSyntax(syntax);
        if ("none".equals(syntax.name)) {
            editorView.getText(new EditorStateListener(this));
        }
    }

    public final void reloadSyntax() {
        // Each call takes a new number from reloadCount and hands it to the TaskRunner that
        // receives the background result.
        final int thisReload = ++reloadCount;

        // Order of decisions: a name other than "auto" is applied directly, "auto" inside the app
        // folder means bash, and "auto" for an outside file starts background detection.
        if (!"auto".equals(syntaxName)) {
            applySyntax(Util.languageFor(this, syntaxName));
            return;
        }

        if (isInAppDir()) {
            applySyntax(Util.languageFor(this, "bash"));
            return;
        }

        // The editor stays on no highlighting until the background result arrives.
        // Highlighting is off until background detection for an outside file delivers a result.
        applySyntax(Util.languageFor(this, "none"));

        final Uri uri = fileUri;
        final TaskRunner dialog = new TaskRunner(this, thisReload, (byte) 2);
        final ResultCallback callback = new ResultCallback(dialog, (byte) 3);

        // Uses the application context when there is one, and otherwise the activity itself.
        final Context appContext =
                getApplicationContext() != null ? getApplicationContext() : this;

        // Detect the syntax in the background on the shared cached pool
        ExecutorService executor;
        // The shared cached pool is created lazily under the Util.class lock, so two callers
        // cannot create two pools; it is stored statically and reused by later reloads.
        synchronized (Util.class) {
            executor = Util.executor;
            if (executor == null) {
                executor = Executors.newCachedThreadPool(new PoolThreadFactory((byte) 0));
                Util.executor = executor;
            }
        }
        executor.execute(new DispatchRunnable(uri, appContext, callback, this));
    }

    /**
     * Starts at 0 and is increased only by reloadSyntax.
     */
    public int reloadCount = 0;

    // ===================== Search =====================

    public final void applySearch() {
        AEView editor = this.editorView;
        String query = searchEdit.getText().toString();
        ViewMode mode = editor.mode;
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            AETextView textView = editor.textView;
            Pattern pattern = null;
            if (!TextUtils.isEmpty(query)) {
                try {
                    pattern = Pattern.compile(Pattern.quote(query),
                            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
                } catch (PatternSyntaxException e) {
                    // No pattern, nothing is highlighted
                }
            }
            textView.searchPattern = pattern;
            editor.notifyFindResult(textView.selectMatch(Math.max(0, textView.getSelectionStart()), true), searchCallback);
            return;
        }
        if (mode == ViewMode.AEVIEW_MODE_WEB) {
            AEWebView webView = editor.webView;
            // The query is stored on the WebView and fetched by the script through
            // pullPendingSearch, so the text never has to be quoted inside the JavaScript source.
            webView.pendingLanguage = query == null ? "" : query;
            webView.requestSelection("bridge.find(window.AEJSInterface.pullPendingSearch(), false, false, false)", searchCallback);
        }
    }

    /**
     * Text that is not a number leaves line at 0, which falls outside the range. With lineCount
     * 40, "41" is rejected with an error showing the range 1 to 40; with lineCount 0 every input
     * is rejected.
     */
    public final boolean gotoLineFromField(EditText field, int lineCount) {
        int line = 0;
        try {
            line = Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Not a number, reported as out of range below
        }
        if (line >= 1 && line <= lineCount) {
            editorView.gotoLine(line);
            return true;
        }
        ActivityUtils.setFieldError(field, getString(R.string.app_inv_range, Integer.valueOf(1), Integer.valueOf(lineCount)));
        return false;
    }

    /**
     * Clears the highlighting in whichever engine is active, then hides the bar, empties the match
     * count and hides the keyboard.
     */
    public final void closeSearch() {
        AEView editor = this.editorView;
        ViewMode mode = editor.mode;
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            editor.textView.searchPattern = null;
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            editor.webView.evaluateJavascript("if(window.bridge) { bridge.clearSearch(); }", null);
        }
        searchLayout.setVisibility(View.GONE);
        searchCountView.setText("");
        ActivityUtils.hideKeyboard(searchEdit, this);
    }

    // ===================== Run =====================

    public final void runAsShortcut(SessionCommand command) {
        // Start script
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.belromex.qute.OPEN_SHORTCUT");
        intent.putExtra("qute_mode", "EXEC_FILE");
        intent.putExtra("qute_config", command);
        intent.putExtra("qute_key", ActivityUtils.getTerminalKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Start animation
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    // ===================== Menu =====================

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bash, menu);
        vipMenuItem = ActivityUtils.updatePremiumItem(this, menu.findItem(R.id.action_vip));
        ViewMode mode = editorView.mode;
        menu.findItem(R.id.action_script_undo).setEnabled(mode == ViewMode.AEVIEW_MODE_TEXT
                ? editorView.textView.canUndo
                : mode == ViewMode.AEVIEW_MODE_WEB ? editorView.webView.canUndo : false);
        mode = editorView.mode;
        menu.findItem(R.id.action_script_redo).setEnabled(mode == ViewMode.AEVIEW_MODE_TEXT
                ? editorView.textView.canRedo
                : mode == ViewMode.AEVIEW_MODE_WEB ? editorView.webView.canRedo : false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every branch handled here returns true, even when the editor mode matches none of the cases
     * and nothing happens.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            confirmExit();
            return true;
        } else if (id == R.id.action_vip) {
            ActivityUtils.logEvent(AnalyticsUtils.sourceParams("editor"), "app_menu_premium");
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (id == R.id.action_script_open) {
            String folderPath = ActivityUtils.resolveFolderPath(this, fileUri);
            DirDialog.openFile(this, getString(R.string.app_open), folderPath);
            ActivityUtils.logEvent(null, "app_script_open");
            return true;
        } else if (id == R.id.action_script_save) {
            saveScript(false, false);
            ActivityUtils.logEvent(null, "app_script_save");
            return true;
        } else if (id == R.id.action_script_save_as) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_save_file));
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.edit_script_name, null);
            EditText commandName = view.findViewById(R.id.edit_name);
            // The save-as field is prefilled with the current name after removing slashes, the
            // same way saveScript does.
            String name = nameEdit.getText().toString().replaceAll("/", "");
            commandName.append(name);
            builder.setView(view);
            builder.setPositiveButton(ActivityUtils.toBoldHtml(getString(R.string.app_yes)), null);
            builder.setNegativeButton(getString(R.string.app_cancel), null);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The listener is attached after show() and replaces the one AlertDialog installs, so
            // tapping yes no longer closes the dialog automatically. SaveAsClickListener receives
            // the dialog so it can close it itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new SaveAsClickListener(this, commandName, dialog, (byte) 0));
            return true;
        } else if (id == R.id.action_script_undo) {
            // Undo script edit
            if (editorView.mode == ViewMode.AEVIEW_MODE_TEXT) {
                editorView.textView.performUndoRedo(true);
                return true;
            }
            else if (editorView.mode == ViewMode.AEVIEW_MODE_WEB) {
                editorView.webView.evaluateJavascript("if(window.bridge) { bridge.undo(); }", null);
                return true;
            }
            return true;
        } else if (id == R.id.action_script_redo) {
            // Redo script edit
            if (editorView.mode == ViewMode.AEVIEW_MODE_TEXT) {
                editorView.textView.performUndoRedo(false);
                return true;
            }
            else if (editorView.mode == ViewMode.AEVIEW_MODE_WEB) {
                editorView.webView.evaluateJavascript("if(window.bridge) { bridge.redo(); }", null);
                return true;
            }
            return true;
        } else if (id == R.id.action_script_search) {
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
            // Runs the search at once with any query still in the field from an earlier search.
            applySearch();
            return true;
        } else if (id == R.id.action_script_goto_start) {
            if (editorView.mode == ViewMode.AEVIEW_MODE_TEXT) {
                editorView.selectOffset(0);
                return true;
            }
            else if (editorView.mode == ViewMode.AEVIEW_MODE_WEB) {
                editorView.webView.evaluateJavascript("if(window.bridge) { bridge.gotoStart(); }", null);
                return true;
            }
            return true;
        } else if (id == R.id.action_script_goto_end) {
            if (editorView.mode == ViewMode.AEVIEW_MODE_TEXT) {
                editorView.selectOffset(editorView.textView.length());
                return true;
            }
            else if (editorView.mode == ViewMode.AEVIEW_MODE_WEB) {
                editorView.webView.evaluateJavascript("if(window.bridge) { bridge.gotoEnd(); }", null);
                return true;
            }
            return true;
        } else if (id == R.id.action_script_goto_line) {
            // Goto line first fetches the editor text; NetworkHelper continues from there.
            editorView.getText(new NetworkHelper(this));
            return true;
        } else if (id == R.id.action_script_syntax) {
            if (!ActivityUtils.isActivityAlive(this)) {
                return true;
            }
            // The keys list and the entries array run in parallel: positions 0 and 1 hold "auto"
            // and "none" with localised labels, followed by 23 language keys with display names.
            // SyntaxItemListener receives the keys list so the chosen position maps back to a key.
            ArrayList<String> list = new ArrayList<>();
            list.add("auto");
            list.add("none");
            list.addAll(Arrays.asList("bash", "c", "coffee", "cpp", "cs", "css", "dart", "go",
                    "hs", "html", "java", "js", "json", "lua", "pl", "php", "py", "rb", "rs", "scala", "sql",
                    "xml", "yaml"));
            final int size = list.size();
            String[] entries = new String[size];
            entries[0] = getString(R.string.app_auto);
            entries[1] = getString(R.string.app_off);
            for (int i = 2; i < size; i++) {
                String lang = list.get(i);
                switch (lang) {
                    case "bash": lang = "Bash"; break;
                    case "c": lang = "C"; break;
                    case "cpp": lang = "C++"; break;
                    case "cs": lang = "C#"; break;
                    case "coffee": lang = "CoffeeScript"; break;
                    case "css": lang = "CSS"; break;
                    case "dart": lang = "Dart"; break;
                    case "go": lang = "Go"; break;
                    case "hs": lang = "Haskell"; break;
                    case "html": lang = "HTML"; break;
                    case "java": lang = "Java"; break;
                    case "js": lang = "JavaScript"; break;
                    case "json": lang = "JSON"; break;
                    case "xml": lang = "XML"; break;
                    case "pl": lang = "Perl"; break;
                    case "php": lang = "PHP"; break;
                    case "py": lang = "Python"; break;
                    case "rb": lang = "Ruby"; break;
                    case "rs": lang = "Rust"; break;
                    case "scala": lang = "Scala"; break;
                    case "lua": lang = "Lua"; break;
                    case "sql": lang = "SQL"; break;
                    case "yaml": lang = "YAML"; break;
                    default: {
                        if (!lang.isEmpty()) {
                            // A key without a case of its own is shown with its first letter
                            // capitalised, so "abc" would appear as "Abc".
                            lang = lang.substring(0, 1).toUpperCase(Locale.ROOT) + lang.substring(1);
                        }
                    }
                }
                entries[i] = lang;
            }
            // If syntaxName is not in the list, indexOf returns -1 and no item starts checked.
            int index = list.indexOf(syntaxName);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_syntax));
            builder.setSingleChoiceItems(entries, index, new SyntaxItemListener(this, list, (byte) 0));
            builder.setNegativeButton(getString(R.string.app_cancel), null);
            builder.create().show();
            return true;
        } else if (id == R.id.action_script_syntax_check) {
            editorView.getText(new TabSelectListener(this, (byte) 6));
            ActivityUtils.logEvent(null, "app_script_syntax_check");
            return true;
        } else if (id == R.id.action_script_run) {
            // Run saves first, with both the syntax check and the run-on-success flag on.
            saveScript(true, true);
            ActivityUtils.logEvent(null, "app_script_run");
            return true;
        } else if (id == R.id.action_script_copy) {
            editorView.getText(new DecorViewHelper(this, (byte) 4));
            return true;
        } else if (id == R.id.action_script_share) {
            editorView.getText(new MultiListener(this, (byte) 5));
            return true;
        } else if (id == R.id.action_script_help) {
            String title = getString(R.string.app_help);
            String message = getString(R.string.app_help_bash_editor);
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            @SuppressLint("InflateParams") View view = this.getLayoutInflater().inflate(R.layout.help_sheet, null);
            ((TextView)view.findViewById(R.id.help_title)).setText(title);
            ((TextView)view.findViewById(R.id.help_message)).setText(message);
            dialog.setContentView(view);
            // 3 - expanded
            dialog.getBehavior().setState(3);
            // Skipping the collapsed state means a swipe down from expanded closes the sheet
            // instead of stopping half-way.
            dialog.getBehavior().setSkipCollapsed(true);
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes mark the chosen URI as an outside file, so isInAppDir checks its path
        // and later saves keep that location. Code 1528 opens the file, while 1529 fetches the
        // current text and hands it to EdgeToEdgeHelper.
        if (data != null) {
            Uri data2 = data.getData();
            if (requestCode == 1528) {
                if ((resultCode == RESULT_OK) && (data2 != null)) {
                    fileUri = data2;
                    fromExternalUri = true;
                    openFromUri(data2);
                }
            } else if (requestCode == 1529) {
                if ((resultCode == RESULT_OK) && (data2 != null)) {
                    fileUri = data2;
                    fromExternalUri = true;
                    editorView.getText(new EdgeToEdgeHelper(this, (byte) 6));
                }
            }
        }
    }

    /**
     * Any switch change marks the settings dirty. Turning autostart on without premium switches it
     * back off with the listener detached, so this method is not called again, and then opens the
     * premium screen.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dirty = true;
        if (buttonView == autostartSwitch) {
            if (isChecked && !PremiumActivity.hasPremium()) {
                autostartSwitch.setOnCheckedChangeListener(null);
                autostartSwitch.setChecked(false);
                autostartSwitch.setOnCheckedChangeListener(this);
                startActivity(new Intent(this, PremiumActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            } else {
                // The "autostart_service" preference is only ever set to true here, never back to
                // false; root and run-switch changes only set dirty.
                boolean enabled = EncryptedPrefs.getBooleanPref("autostart_service", false);
                if (autostartSwitch.isChecked() && !enabled) {
                    EncryptedPrefs.putBooleanPref("autostart_service", true);
                }
                updateAutostartRunVisibility();
            }
        }
    }

    /**
     * The autostart-run switch is shown only while the autostart switch is checked, and is GONE
     * otherwise.
     */
    public final void updateAutostartRunVisibility() {
        boolean checked = autostartSwitch.isChecked();
        View runSwitch = this.autostartRunSwitch;
        if (checked) {
            runSwitch.setVisibility(View.VISIBLE);
            return;
        }
        runSwitch.setVisibility(View.GONE);
    }
}
