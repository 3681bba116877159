/*
 * Fragment for one terminal tab. It binds to a session looked up by id in the shared
 * TerminalSessions registry, shows that session's output, and sends typed commands to it. Commands
 * go through runCommand, which first switches root mode if needed, then executeCommand. That
 * method renames the tab, then does one of four things: restarts a session that has no prompt yet,
 * records history, echoes the line and queues a CommandTask on a single-thread executor, or keeps
 * the request in pendingAction. Intents for shortcuts and menu actions are dispatched by
 * handleIntent and then cleared. The executor is created in onCreateView and shut down in
 * onDestroyView, which also drops every view reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.belromex.qute.App;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.belromex.qute.ui.ScriptsActivity;
import com.belromex.qute.ui.SettingsActivity;
import com.belromex.xshell.ui.XShellInputView;
import com.belromex.xshell.ui.XShellOutputView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as click and long-click listener for the exec, clear and scroll-to-end buttons; onClick
 * and onLongClick tell them apart by object identity.
 */
public class TerminalFragment extends Fragment
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Set in onAttach by a plain cast, so the host must be a MainActivity or attaching throws
     * ClassCastException.
     */
    public MainActivity mainActivity;
    /**
     * Feeds getTerminalTitle and is copied onto each session this fragment creates.
     */
    public int tabNumber;
    /** The tab shows its session as busy (progress indicator, exec button as a menu). */
    public boolean running;
    /**
     * Makes sure setHasOptionsMenu is called only on the first onCreateView of this instance.
     */
    public boolean hasMenu;
    /**
     * When non-empty, startSession uses this id instead of the current sessionId.
     */
    public String requestedSessionId;
    /**
     * Key into TerminalSessions; getSession returns whatever the registry holds under it, which
     * may be null once the session is closed.
     */
    public String sessionId;
    /**
     * Single-thread executor created in onCreateView; it runs the startup task, session starts and
     * commands one at a time, in the order they are submitted.
     */
    public ExecutorService uiHandler;
    /**
     * Rebuilt by createSession whenever root mode changes, and reused when a promptless session is
     * restarted.
     */
    public ShellConfig sessionConfig;

    /**
     * Read in onCreateView to choose the initial root mode, and run once from onResume, which
     * nulls it first.
     */
    public SessionCommand pendingConfig;
    /**
     * Holds one deferred command; each new deferral replaces the previous one, so only the latest
     * survives.
     */
    public Runnable pendingAction = null;

    /**
     * Static, so all tabs share it. It is loaded from settings by the first onCreateView, kept
     * newest first and capped at 50 entries.
     */
    public static ArrayList cmdHistory;
    /**
     * Store for the pinned and history lists, read and written by key through loadList and
     * saveList.
     */
    public ItemClickListener qSettings;
    public ArrayList qPinned = new ArrayList();
    /**
     * Filled from the keys of App.cacheMap the first time updateSuggestions finds it empty while
     * the app is initialized.
     */
    public AbstractList qSuggs = new ArrayList();

    public volatile boolean commandRunning = false;
    /**
     * Re-entry guard for startSession; true while a session start is underway.
     */
    public boolean executing = false;
    /**
     * When true, new output scrolls to the bottom. Clearing output, sending a command or tapping
     * scroll-to-end sets it back to true.
     */
    public boolean autoScroll = true;
    public boolean autoSuggest = false;
    public boolean rootMode = false;
    /**
     * Last applied visibility of the scroll-to-end button, so show and hide are called only on a
     * change.
     */
    public boolean scrollEndVisible = false;

    public TextView hintText;
    public XShellOutputView outText;
    public XShellInputView cmdText;
    public ScrollView outScroll;
    public ImageButton cmdClear;
    public ImageButton cmdExec;
    public FloatingActionButton scrollEnd;
    public MenuItem rootMenuItem;
    public Drawable iconClose;
    public Drawable iconArrow;

    /**
     * Kept as fields so onDestroyView can remove these exact runnables from the views' queues.
     */
    public final DelayedAction scrollRunnable = new DelayedAction(this, (byte) 0);
    public final ScrollListener scrollListener = new ScrollListener(this);
    public final DelayedAction focusRunnable = new DelayedAction(this, (byte) 2);

    /**
     * Builds a session config from preferences: the default directory, the shell path, environment
     * entries from "env", and a read delay from "output_delay".
     */
    public static ShellConfig createSession(boolean isRoot) {
        String cwd = ActivityUtils.getDefaultDirectory();
        String shell = ActivityUtils.getShellPath();
        String envPref = EncryptedPrefs.getStringPref("env");
        ArrayList envList = new ArrayList();
        // Splits on commas, semicolons, newlines or whitespace runs. For example, "A=1, B=2"
        // yields "A=1", "" and "B=2", and the empty piece is dropped.
        for (String pair : envPref.split(",|;|\n|\\s+|\\t")) {
            if (!TextUtils.isEmpty(pair)) {
                envList.add(pair);
            }
        }
        int outputDelay = EncryptedPrefs.getIntPref(100, "output_delay");
        // Clamps the delay to 10..5000, with a default of 100. For example, 3 becomes 10 and 9000
        // becomes 5000.
        int outputSpeed = Math.max(10, Math.min(5000, outputDelay));
        ShellConfig session = new ShellConfig(null, 2, isRoot);
        session.readDelay = outputSpeed;
        session.environment = envList;
        session.homeDir = cwd;
        session.shellCommand = shell;
        return session;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    /** The fragment is added and its activity is alive. */
    public final boolean isFragmentActive() {
        return isAdded() && ActivityUtils.isActivityAlive(mainActivity);
    }

    /** Runs the task on the UI thread while the tab's activity is there. */
    public final void runOnUi(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    public final void postTask(Runnable task) {
        runOnUi(task);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // History is static and shared, so other tabs may have added commands while this one was
        // hidden; the list is rebuilt when the tab is shown.
        if (!hidden) {
            updateSuggestions();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // Share terminal output
            String title = null;
            // The title stays null when no session exists for this tab.
            AppSession appSession = getSession();
            if (appSession != null) {
                title = appSession.title;
            }
            ActivityUtils.shareText(mainActivity, outText.getText().toString(),
                    getString(R.string.app_name), getString(R.string.app_share), title);
            ActivityUtils.logEvent(null, "app_menu_share");
            return true;
        } else if (id == R.id.action_send_command) {
            // Send a command
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(getString(R.string.app_send_cmd));
            builder.setItems(getResources().getStringArray(R.array.context_menu_send_cmd),
                    new ActionMenuClickListener(this, (byte) 0));
            builder.create().show();
            return true;
        } else if (id == R.id.action_root) {
            // As Root menu item
            if (!App.analyticsReady) {
                ToastUtils.show(getString(R.string.app_no_root));
                return true;
            }
            // The check is toggled first, because setRootMode reads the new state from the item.
            rootMenuItem.setChecked(!rootMenuItem.isChecked());
            setRootMode(rootMenuItem.isChecked());
            return true;
        } else if (id == R.id.action_clear) {
            // Clear output menu item
            clearOutput();
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // autoSuggest comes from the "smart_hints" preference read in onCreateView.
        hintText.setVisibility(autoSuggest ? View.VISIBLE : View.GONE);
        // Only the visible tab consumes the activity intent. handleIntent clears the intent
        // afterwards, so the next resume does not act on it again.
        if (this == mainActivity.currentFragment) {
            handleIntent(mainActivity.getIntent());
        }
        if (pendingConfig != null) {
            // Nulled before running so that a later resume cannot run it twice; runCommand may
            // switch root mode first.
            SessionCommand action = pendingConfig;
            pendingConfig = null;
            runCommand(action.name, action.path, action.root, false);
        }
    }

    public final void clearOutput() {
        if (outText != null) {
            outText.setTerminalText("");
        }
        AppSession appSession = getSession();
        if (appSession != null) {
            // Locks the same buffer object that startSession locks while it copies out the saved
            // output.
            synchronized (appSession.outputBuffer) {
                appSession.outputBuffer.clear();
            }
        }
        // After a clear, auto scroll is turned back on, which hides the scroll-to-end button.
        autoScroll = true;
        updateScrollButton();
    }

    public final void setExecuteEnabled(boolean value) {
        if (cmdExec != null) {
            cmdExec.setEnabled(value);
        }
    }

    /**
     * Focus is requested even when the field is being disabled.
     */
    public final void setInputEnabled(boolean value) {
        if (cmdText == null) {
            return;
        }
        cmdText.setEnabled(value);
        cmdText.requestFocus();
    }

    /**
     * The progress indicator changes only for the tab that is current. The exec button switches to
     * the close icon and the "menu" label, and the root toggle is disabled while running.
     */
    public final void setRunning(boolean value) {
        running = value;
        if (isFragmentActive()) {
            if (this == mainActivity.currentFragment) {
                if (mainActivity.progressIndicator != null) {
                    ProgressHelper.setVisible(mainActivity.progressIndicator, value);
                }
            }
        }
        if (cmdExec != null) {
            if (value) {
                cmdExec.setImageDrawable(iconClose);
            } else {
                cmdExec.setImageDrawable(iconArrow);
            }
            cmdExec.setContentDescription(cmdExec.getResources().getString(
                    value ? R.string.app_menu : R.string.app_run));
        }
        if (rootMenuItem != null) {
            rootMenuItem.setEnabled(!value);
        }
    }

    /**
     * The tab is renamed before any check, so even a rejected command renames it. The order of the
     * checks decides the outcome: active command, empty input, "exit", no prompt yet, ready, and
     * otherwise deferred.
     */
    public final void executeCommand(String name, String cmd, boolean clearInput) {
        AppSession appSession = getSession();
        // Set tab name
        if (appSession == null || !appSession.hasCustomTitle) {
            // A negative index means the session's tab was not found, so the current tab is
            // renamed instead.
            int index = mainActivity.findTabIndex(sessionId);
            if (index < 0) {
                index = mainActivity.currentTabIndex;
            }
            String customName = null;
            // A 40-character name becomes its first 32 characters plus "...", 35 in all. An empty
            // name passes null to renameTab.
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 32) {
                    customName = name.substring(0, 32) + "...";
                } else {
                    customName = name;
                }
            }
            mainActivity.renameTab(index, customName);
        }
        // Session menu
        if (appSession != null && appSession.commandActive) {
            showCommandMenu(true);
            return;
        }
        // Empty string
        if (TextUtils.isEmpty(cmd)) {
            ToastUtils.show(getString(R.string.app_cmd_empty));
            return;
        }
        // Exit session
        if (cmd.equalsIgnoreCase("exit")) {
            int index = mainActivity.findTabIndex(sessionId);
            if (index < 0) {
                index = mainActivity.currentTabIndex;
            }
            mainActivity.confirmCloseTab(index);
            return;
        }
        // No prompt yet: restart the session and run the command afterwards
        String currentDirectory = null;
        // An empty prompt, or a null process, means the shell is not ready. The session is closed
        // and started again, and the command is kept as kind 0 to run afterwards. A custom title
        // is carried over to the new session.
        if (appSession != null && !executing
                && TextUtils.isEmpty(appSession.process != null ? appSession.process.prompt : "")) {
            if (appSession != null && appSession.hasCustomTitle) {
                currentDirectory = appSession.title;
            }
            TerminalSessions.getInstance().closeSession(sessionId);
            pendingAction = new PendingCommand(this, name, cmd, clearInput, (byte) 0);
            startSession(sessionConfig);
            appSession = getSession();
            if (currentDirectory != null && appSession != null) {
                appSession.title = currentDirectory;
                appSession.hasCustomTitle = true;
            }
            return;
        }
        // Session is ready
        if (appSession != null && !executing
                && !TextUtils.isEmpty(appSession.process != null ? appSession.process.prompt : "")) {
            // Add new command to history
            cmdHistory.remove(cmd);
            cmdHistory.add(0, cmd);
            if (cmdHistory.size() > 50) {
                cmdHistory.remove(cmdHistory.size() - 1);
            }
            // Save command history
            qSettings.saveList("app_qs_history", cmdHistory);
            // Update auto-complete suggestions
            updateSuggestions();
            // Echo the prompt and the command to the output
            String line = cmd + "\n";
            if (appSession != null && outText != null) {
                String prompt = appSession.process != null ? appSession.process.prompt : "";

                // The prompt and the command go both to the view and to the session buffer, so a
                // later startSession restores them with the rest of the output.
                outText.appendText(prompt, -1, 0);
                outText.appendText(line, -1, 0);

                appSession.appendOutput(prompt);
                appSession.appendOutput(line);
            }
            if (cmdText != null) {
                cmdText.setText("");
            }
            autoScroll = true;
            updateScrollButton();
            autoScrollIfNeeded();
            // Execute the command
            CommandTask task = new CommandTask(this, clearInput, cmd);
            // The command itself runs on the single-thread executor, after any task queued before
            // it.
            uiHandler.execute(task);
            return;
        }
        // Set pending command
        pendingAction = new PendingCommand(this, name, cmd, clearInput, (byte) 1);
    }

    /**
     * When the requested mode differs from the current one, the command is not run here. It is
     * kept as kind 2, and setRootMode restarts the session in the other mode.
     */
    public final void runCommand(String name, String cmd, boolean asRoot, boolean clearInput) {
        // If need switch mode
        if (asRoot != rootMode) {
            // Set pending command
            pendingAction = new PendingCommand(this, name, cmd, clearInput, (byte) 2);
            // Switch root/user mode
            setRootMode(asRoot);
            return;
        }
        executeCommand(name, cmd, clearInput);
    }

    /**
     * The title is built from tabNumber with the "Terminal #" prefix, and " [ROOT]" is added in
     * root mode.
     */
    public final String getTerminalTitle() {
        String title = StringBuilderHelper.appendNumber(tabNumber, "Terminal #");
        if (rootMode) {
            title += " [ROOT]";
        }
        return title;
    }

    public final AppSession getSession() {
        return TerminalSessions.getInstance().getSession(sessionId);
    }

    public final void handleIntent(Intent intent) {
        // An intent with no action returns here and is not cleared.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            // No action
        } else if (action.equalsIgnoreCase("com.belromex.qute.NEW_CMD")) {
            // Open keyboard action
            if (cmdText != null) {
                cmdText.requestFocus();
                if (cmdText.isFocused()) {
                    TaskRunner.postDelayed(new DelayedAction(this, (byte) 4), 500L);
                } else {
                    cmdText.clearFocus();
                }
            }
        } else if (action.equalsIgnoreCase("com.belromex.qute.NEW_SCRIPT")) {
            // New script action
            SessionCommand qc = new SessionCommand();
            qc.name = getString(R.string.app_new_script);
            qc.path = "";
            qc.root = false;
            qc.autostart = false;
            qc.autostartRun = false;
            Intent intentScript = new Intent(mainActivity, BashEditor.class);
            intentScript.putExtra("qute_config", qc);
            intentScript.putExtra("qute_mode", "NEW");
            startActivity(intentScript);
            mainActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (action.equalsIgnoreCase("com.belromex.qute.SCRIPTS")) {
            // Open scripts action
            ActivityUtils.logEvent(null, "app_menu_scripts");
            startActivity(new Intent(mainActivity, ScriptsActivity.class));
            mainActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (action.equalsIgnoreCase("com.belromex.qute.SETTINGS")) {
            // Open settings action
            ActivityUtils.logEvent(null, "app_menu_prefs");
            startActivity(new Intent(mainActivity, SettingsActivity.class));
            mainActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (action.equalsIgnoreCase("com.belromex.qute.OPEN_SHORTCUT")) {
            // Shortcut action
            int mode = 0;
            try {
                mode = StringBuilderHelper.shortcutMode(intent.getStringExtra("qute_mode"));
            } catch (Exception e) {
                // Ignore
            }
            if (mode != 0) {
                // Without the key check passing, modes 3, 4 and 5 are ignored, and mode 6 asks for
                // confirmation instead of running directly.
                boolean isSimple = ActivityUtils.hasQuteKey(intent);
                if (!isSimple && (mode == 3 || mode == 4 || mode == 5)) {
                    // Not allowed without a key
                } else if (mode == 3) {
                    // Send command using script
                    SessionCommand qc = (SessionCommand) intent
                            .getSerializableExtra("qute_config");
                    if (qc != null) {
                        runCommand(qc.name, qc.path, qc.root, false);
                    }
                } else if (mode == 4) {
                    // Send multiple commands using script
                    ArrayList qt = new ArrayList();
                    Object objects = intent.getSerializableExtra("qute_configs");
                    if (objects instanceof List) {
                        for (Object object : (List) objects) {
                            if (object instanceof SessionCommand) {
                                qt.add((SessionCommand) object);
                            }
                        }
                    }
                    if (PremiumActivity.hasPremium() && !qt.isEmpty()) {
                        ConfigLauncher task = new ConfigLauncher((byte) 12, mainActivity, qt, false);
                        TaskRunner.postDelayed(task, 0L);
                    }
                } else if (mode == 5) {
                    // Send command using command and arguments
                    runCommand(intent.getStringExtra("qute_cmd_name"),
                            intent.getStringExtra("qute_cmd_source"),
                            intent.getBooleanExtra("qute_cmd_root", false), true);
                } else if (mode == 6) {
                    // Intent action with command and arguments
                    String name = intent.getStringExtra("qute_cmd_name");
                    String cmd = intent.getStringExtra("qute_cmd_source");
                    boolean asRoot = intent.getBooleanExtra("qute_cmd_root", false);
                    if (isSimple) {
                        runCommand(name, cmd, asRoot, false);
                    } else {
                        // Without the key check passing, the dialog appears only for a non-empty
                        // normalized path while the fragment is active. It shows the absolute
                        // path, and confirming hands the original name, command and root flag to
                        // RunCommandListener.
                        String path = ActivityUtils.normalizePath(cmd);
                        if (!TextUtils.isEmpty(path) && isFragmentActive()) {
                            // Ask before running the script
                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                            builder.setTitle(TextUtils.isEmpty(name) ? getString(R.string.app_name) : name);
                            builder.setMessage((new File(path)).getAbsolutePath());
                            int runText = asRoot ? R.string.app_run_root : R.string.app_run;
                            RunCommandListener listener = new RunCommandListener(this, name, cmd, asRoot);
                            builder.setPositiveButton(builder.getContext().getText(runText), listener);
                            builder.setNegativeButton(builder.getContext().getText(R.string.app_cancel), null);
                            builder.show();
                        }
                    }
                }
            }
        }
        // Clear action
        intent.replaceExtras(new Bundle());
        intent.setAction(null);
    }

    /**
     * Input is disabled while paused. The session flag and the key sent depend on the process
     * state: 19 is sent only if the process is not already paused, and 17 only if it is. Repeated
     * calls therefore send nothing extra.
     */
    public final void setPaused(boolean value) {
        setInputEnabled(!value);
        AppSession appSession = getSession();
        if (appSession != null) {
            synchronized (appSession) {
                // With no process, the method returns before touching the paused flag, though
                // input has already been toggled.
                if (appSession.process == null) {
                    return;
                }
                appSession.paused = value;
                if (value) {
                    if (!appSession.process.paused) {
                        appSession.process.sendKey(19);
                    }
                } else if (appSession.process.paused) {
                    appSession.process.sendKey(17);
                }
            }
        }
    }

    public final void autoScrollIfNeeded() {
        if (outScroll != null && outText != null) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(outScroll);
            // Scrolls when the on-screen keyboard is visible or auto scroll is on. It is posted to
            // the scroll view, so it runs after the current UI work, such as just-appended text.
            if ((insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) || autoScroll) {
                outScroll.post(new DelayedAction(this, (byte) 1));
            }
        }
    }

    public final void sendKey(int keyCode) {
        AppSession appSession = getSession();
        if (appSession != null) {
            // Locks the session object, the same lock setPaused uses, and ignores the key when
            // there is no process.
            synchronized (appSession) {
                if (appSession.process != null) {
                    appSession.process.sendKey(keyCode);
                }
            }
        }
    }

    /**
     * True shows the exec-button menu, handled by listener kind 1. False shows the "go" menu,
     * handled by kind 2. Nothing is shown while the fragment is inactive.
     */
    public final void showCommandMenu(boolean isMenuType) {
        if (!isFragmentActive()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(getString(R.string.app_menu));
        if (isMenuType) {
            builder.setItems(getResources().getStringArray(R.array.context_menu_exec_button),
                    new ActionMenuClickListener(this, (byte) 1));
        } else {
            ActionMenuClickListener listener = new ActionMenuClickListener(this, (byte) 2);
            builder.setItems(builder.getContext().getResources().getTextArray(R.array.context_menu_button_go), listener);
        }
        builder.create().show();
    }

    /**
     * Disables input and exec and shows the running state before anything else. A second call
     * while executing returns at once.
     */
    public final void startSession(ShellConfig config) {
        if (executing) {
            return;
        }
        executing = true;
        setInputEnabled(false);
        setExecuteEnabled(false);
        setRunning(true);
        // Pick the session id
        if (!TextUtils.isEmpty(requestedSessionId)) {
            sessionId = requestedSessionId;
        } else if (TextUtils.isEmpty(sessionId)) {
            sessionId = TerminalSessions.newSessionId();
        }
        AppSession appSession = getSession();
        // On this path the start task is queued and the method returns with executing still true
        // and input disabled; nothing in this method re-enables them.
        if (appSession == null) {
            // Create session
            String name = getTerminalTitle();
            AppSession session = TerminalSessions.getInstance()
                    .createSession(sessionId, name, config);
            if (session != null) {
                session.tabNumber = tabNumber;
                session.listener = new ItemClickListener(this);
                SessionStartTask task = new SessionStartTask(session, (byte) 0);
                uiHandler.execute(task);
                return;
            }
            // Creation returned null, so the UI is restored and executing is reset.
            executing = false;
            setRunning(false);
            setInputEnabled(true);
            setExecuteEnabled(true);
            return;
        } else {
            // Already have session
            appSession.listener = new ItemClickListener(this);
        }
        // Restore buffered output
        CharSequence buf;
        // The buffer is copied under its lock and joined into one SpannableStringBuilder, which
        // keeps any spans.
        synchronized (appSession.outputBuffer) {
            if (appSession.outputBuffer.isEmpty()) {
                buf = "";
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (Object cs : appSession.outputBuffer) {
                    ssb.append((CharSequence) cs);
                }
                buf = ssb;
            }
        }
        // An empty buffer leaves the output view as it is.
        if (!TextUtils.isEmpty(buf)) {
            if (outText != null) {
                outText.setTerminalText(buf);
                autoScrollIfNeeded();
            }
        }
        executing = false;
        setRunning(false);
        setInputEnabled(true);
        setExecuteEnabled(true);
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise it saves "as_root", rebuilds the config,
     * clears output, closes the session and starts a new one.
     */
    public final void setRootMode(boolean value) {
        if (rootMode != value) {
            rootMode = value;
            EncryptedPrefs.putBooleanPref("as_root", value);
            sessionConfig = createSession(rootMode);
            if (rootMenuItem != null) {
                rootMenuItem.setChecked(rootMode);
            }
            clearOutput();
            // A custom title is read before the session is closed, because closing discards it; it
            // is restored on the new session below.
            String name = null;
            AppSession appSession = getSession();
            if (appSession != null && appSession.hasCustomTitle) {
                name = appSession.title;
            }
            TerminalSessions.getInstance().closeSession(sessionId);
            if (name == null) {
                int index = mainActivity.findTabIndex(sessionId);
                mainActivity.renameTab(index >= 0 ? index : mainActivity.currentTabIndex,
                        getTerminalTitle());
            }
            // Reset so that startSession is not blocked by a start that was still marked as
            // running.
            executing = false;
            startSession(sessionConfig);
            appSession = getSession();
            if (name != null && appSession != null) {
                appSession.title = name;
                appSession.hasCustomTitle = true;
            }
        }
    }

    public final void updateSuggestions() {
        if (cmdText == null) {
            return;
        }
        ConcurrentHashMap cacheMap = App.cacheMap;
        // The cache keys are loaded only while qSuggs is empty, so they are taken once per
        // fragment.
        if (qSuggs.isEmpty() && App.appInitialized && cacheMap != null) {
            qSuggs = new ArrayList(cacheMap.keySet());
        }
        qPinned = qSettings.loadList("app_qs_pinned");
        // The LinkedHashSet keeps the first position of each entry: pinned, then history, then
        // cache keys. For example, pinned [ls] and history [pwd, ls] give [ls, pwd].
        LinkedHashSet suggs = new LinkedHashSet(qPinned);
        suggs.addAll(cmdHistory);
        suggs.addAll(qSuggs);
        ArrayAdapter objectArrayAdapter = new ArrayAdapter(mainActivity, R.layout.autocomplete,
                new ArrayList(suggs));
        cmdText.setAdapter(objectArrayAdapter);
    }

    public final void updateScrollButton() {
        if (scrollEnd == null) {
            return;
        }
        // The button is visible exactly when auto scroll is off.
        boolean visible = !autoScroll;
        if (visible != scrollEndVisible) {
            scrollEndVisible = visible;
            if (!autoScroll) {
                scrollEnd.show();
            } else {
                scrollEnd.hide();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == cmdExec) {
            // Execute command
            cmdExec.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
            AppSession appSession = getSession();
            if (appSession != null && appSession.commandActive) {
                showCommandMenu(true);
            } else {
                // The typed text serves as both the tab name and the command, and input is cleared
                // after sending.
                String value = cmdText.getText().toString();
                executeCommand(value, value, true);
            }
        }
        if (v == cmdClear) {
            // Clear command
            cmdText.setText("");
        }
        if (v == scrollEnd) {
            // Scroll down
            autoScroll = true;
            updateScrollButton();
            outScroll.scrollTo(0, outText.getBottom());
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v == cmdExec) {
            // On long click show menu
            showCommandMenu(false);
        }
        // Returns true for every view, so a long click never falls through to a normal click.
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a result for request 100 that comes back with RESULT_OK and carries an intent is
        // handled.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                handleIntent(intent);
            }
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        ActivityUtils.updatePremiumItem(mainActivity, menu.findItem(R.id.action_vip));
        // The root item is looked up again each time the menu is prepared, and its check follows
        // rootMode.
        rootMenuItem = menu.findItem(R.id.action_root);
        rootMenuItem.setChecked(rootMode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        iconClose = mainActivity.getDrawable(R.drawable.close);
        iconArrow = mainActivity.getDrawable(R.drawable.arrow_input);
        // The executor must exist before the tasks and the session start queued below.
        uiHandler = Executors.newSingleThreadExecutor();

        View view = inflater.inflate(R.layout.window, container, false);
        // Find views
        outScroll = view.findViewById(R.id.scrollout);
        hintText = view.findViewById(R.id.text_hint);
        hintText.setVisibility(View.GONE);
        outScroll.setOnScrollChangeListener(scrollListener);
        cmdClear = view.findViewById(R.id.btn_clear_cmd);
        cmdClear.setOnClickListener(this);
        cmdClear.setVisibility(View.GONE);
        cmdExec = view.findViewById(R.id.btn_execute_cmd);
        cmdExec.setOnClickListener(this);
        cmdExec.setOnLongClickListener(this);
        scrollEnd = view.findViewById(R.id.btn_scroll_end);
        scrollEnd.setOnClickListener(this);
        // Font size for terminal output
        int output_size = EncryptedPrefs.getIntPref(14, "terminal_text_size");
        // Output window
        outText = view.findViewById(R.id.text_out);
        outText.setTerminalTextLimit(256000);
        outText.setTextSize(output_size);
        // Input command
        cmdText = view.findViewById(R.id.cmd_text);
        cmdText.setOnKeyListener(new KeyListener(this, (byte) 2));
        // Auto complete suggestions
        cmdText.setTextListener(new NetworkHelper(this));
        // Clear output
        clearOutput();
        // Load pinned and history
        qSettings = new ItemClickListener((byte) 6);
        // Only the first fragment loads history from settings, since the list is static and
        // shared.
        if (cmdHistory == null) {
            cmdHistory = qSettings.loadList("app_qs_history");
        }
        updateSuggestions();
        // Queued first, so on the single thread it runs before any session start task queued by
        // startSession below.
        uiHandler.execute(new DelayedAction(this, (byte) 3));

        autoSuggest = EncryptedPrefs.getBooleanPref("smart_hints", true);
        // The initial mode comes only from pendingConfig; without one the tab starts in user mode.
        boolean useRoot = pendingConfig != null && pendingConfig.root;
        rootMode = useRoot;
        sessionConfig = createSession(useRoot);
        startSession(sessionConfig);
        // Update options menu
        if (!hasMenu) {
            hasMenu = true;
            setHasOptionsMenu(true);
        }
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The view's worker thread ends with the view (it is made in onCreateView).
        if (uiHandler != null) {
            // shutdown still runs tasks that were already queued but accepts no new ones.
            uiHandler.shutdown();
        }
        // Session listener
        AppSession appSession = getSession();
        if (appSession != null) {
            // Unbinding keeps the session from calling back into this fragment after its views are
            // gone.
            appSession.listener = null;
        }
        // Scroll listener
        if (outScroll != null) {
            outScroll.setOnScrollChangeListener(null);
            outScroll.removeCallbacks(scrollRunnable);
        }
        // Input listener
        if (cmdText != null) {
            cmdText.removeCallbacks(focusRunnable);
            // Stop the input thread
            cmdText.ready = false;
            Thread thread = cmdText.thread;
            if (thread != null) {
                try {
                    thread.interrupt();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
        // Clear views
        hintText = null;
        outScroll = null;
        cmdClear = null;
        cmdExec = null;
        scrollEnd = null;
        cmdText = null;
        outText = null;
    }
}
