/*
 * Each task reads its four final fields differently according to type, so the caller must pair the
 * type byte with the right object kinds, or the casts in run fail with ClassCastException. Types 2
 * and 1 form a chain: type 2 runs a shell syntax check and hands its trimmed output, through
 * TaskRunner.runOnUi, to a new type 1 task that shows the verdict in the editor. Type 5 builds
 * script labels and then posts a follow-up runnable to the main looper. The other types each
 * forward one call to the objects they carry.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belromex.qute.App;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.ScriptsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;

/** Runs one of several small tasks, selected by {@code type}. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 9, including a negative byte, falls to the
     * default branch, which dispatches an event.
     */
    public final byte type;
    /**
     * Integer whose meaning depends on type, for example the typeface style in type 0, the
     * notification id in type 7, and the event flag in type 9, where -1 means no flag.
     */
    public final int arg;
    public final Object payload;
    public final Object target;

    /**
     * Stores the arguments unchanged; the other constructors fill the same four fields from
     * different parameter orders, so each call site must match the order it uses.
     */
    public DispatchTask(Object target, int arg, Object payload, byte type) {
        this.type = type;
        this.arg = arg;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                TextView textView = (TextView) payload;
                Typeface typeface = (Typeface) target;
                int style = arg;
                FontHelperState fontHelperState = TextViewFontHelper.sharedState;
                // The current variation settings are saved and cleared before setTypeface and
                // restored afterwards, so the view keeps them across the typeface change; with
                // none set, only setTypeface runs.
                String fontVariationSettings = textView.getFontVariationSettings();
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    TextViewFontHelper.setFontVariationSettings(textView, null);
                }
                textView.setTypeface(typeface, style);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    TextViewFontHelper.setFontVariationSettings(textView, fontVariationSettings);
                    return;
                }
                return;
            case 1:
                int requestId = arg;
                // target is the type 2 task that started this check, and that task's own target is
                // the editor.
                BashEditor bashEditor = (BashEditor) ((DispatchTask) target).target;
                // Only the result of the latest check is shown.
                if (requestId == bashEditor.cursorEnd) {
                    CircularProgressIndicator circularProgressIndicator =
                            bashEditor.progressIndicator;
                    if (circularProgressIndicator != null) {
                        ProgressHelper.setVisible(circularProgressIndicator, false);
                    }
                    String syntax = (String) payload;
                    // A null output means the shell run in type 2 threw, so only an error toast is
                    // shown; the progress indicator has already been hidden.
                    if (syntax == null) {
                        String appError = bashEditor.getString(R.string.app_error);
                        ToastUtils.show(appError);
                        return;
                    }
                    bashEditor.checkMessage = syntax;
                    Matcher matcher = ActivityUtils.LINE_PATTERN.matcher(syntax);
                    // Takes group 1 of the first pattern match, or group 2 when group 1 did not
                    // take part; no match gives null.
                    String lineText = matcher.find() ? matcher.group(1) != null ? matcher.group(1) : matcher.group(2) : null;
                    // A null or non-numeric line text makes parseInt throw NumberFormatException,
                    // which leaves the line number at 0, and 0 suppresses the line prefix below.
                    int lineNumber = 0;
                    try {
                        lineNumber = Integer.parseInt(lineText);
                    } catch (NumberFormatException e) {
                    }
                    bashEditor.cursorStart = lineNumber;
                    bashEditor.syntaxCheckText.setVisibility(View.VISIBLE);
                    // An empty check message counts as a pass and shows the green OK text.
                    if (TextUtils.isEmpty(bashEditor.checkMessage)) {
                        bashEditor.syntaxCheckText.setBackgroundColor(
                                bashEditor.getColor(R.color.color_green));
                        bashEditor.syntaxCheckText.setText(bashEditor.getString(R.string.app_syn_ok));
                        return;
                    } else if (bashEditor.checkMessage.contains("syntax error")) {
                        // Output that mentions a syntax error is shown from that phrase onward;
                        // for "abc: syntax error near x", the shown text starts at "syntax error
                        // near x".
                        bashEditor.syntaxCheckText.setBackgroundColor(
                                bashEditor.getColor(R.color.color_red));
                        String substring =
                                bashEditor.checkMessage.substring(
                                        bashEditor.checkMessage.indexOf("syntax error"));
                        // A positive line number wraps the text in the app_syn_err_line format
                        // together with that number.
                        if (bashEditor.cursorStart > 0) {
                            substring =
                                    bashEditor.getString(
                                            R.string.app_syn_err_line,
                                            Integer.valueOf(bashEditor.cursorStart),
                                            substring);
                        }
                        bashEditor.syntaxCheckText.setText(substring);
                        return;
                    } else {
                        // Any other non-empty output is reported with the generic app_syn_err text
                        // instead of the raw message, still with the line prefix when a line
                        // number was found.
                        bashEditor.syntaxCheckText.setBackgroundColor(
                                bashEditor.getColor(R.color.color_red));
                        String string = bashEditor.getString(R.string.app_syn_err);
                        if (bashEditor.cursorStart > 0) {
                            string =
                                    bashEditor.getString(
                                            R.string.app_syn_err_line,
                                            Integer.valueOf(bashEditor.cursorStart),
                                            string);
                        }
                        bashEditor.syntaxCheckText.setText(string);
                        return;
                    }
                }
                return;
            case 2:
                Object output = null;
                try {
                    // The run uses a timeoutMs of 30000, that is 30 seconds.
                    ShellConfig shellConfig = new ShellConfig("SyntaxCheck", 1, false);
                    shellConfig.timeoutMs = 30000;
                    // The user's shell (preference "ex_path"), as the terminal runs it. An unset or
                    // blank value falls back to /system/bin/sh. Otherwise surrounding whitespace is
                    // trimmed.
                    String shell = ActivityUtils.getShellPath();
                    if (shell == null || shell.trim().isEmpty()) {
                        shell = "/system/bin/sh";
                    } else {
                        shell = shell.trim();
                    }
                    // The shell runs with -n followed by the payload string, so it only parses and
                    // does not execute; its trimmed output becomes the verdict text.
                    String command = shell + " -n " + ((String) payload);
                    // Any exception, including a failure to start the shell, leaves output null,
                    // and the type 1 task reports that as an app error.
                    output = ShellSession.execCommand(shellConfig, command).output.toString().trim();
                } catch (Exception e) {
                }
                // The result always returns through a new type 1 task that keeps this task as
                // target and the same arg, so the editor can compare arg with its latest request.
                TaskRunner.runOnUi(
                        (BashEditor) target, new DispatchTask(this, arg, output, (byte) 1));
                return;
            // arg is the BottomSheetBehavior state to apply.
            case 3:
                // settleToState(View, int) is package-private in Material 1.4.0; setState settles the
                // laid-out sheet to the same state.
                ((BottomSheetBehavior) target).setState(arg);
                return;
            // Forwards arg as the navigation event and payload as its extras Bundle to the
            // callback held by the proxy.
            case 4:
                ((CustomTabsCallbackProxy) target)
                        .callback.onNavigationEvent(arg, (Bundle) payload);
                return;
            case 5:
                TabSelectListener tabSelectListener = (TabSelectListener) payload;
                // This first UI task is posted before the scripts are loaded and labelled, ahead
                // of the final result below.
                TaskRunner.runOnUi(
                        (ScriptsActivity) tabSelectListener.activity, new ScriptsUiTask(tabSelectListener, (byte) 0));
                ScriptManager scriptManager = new ScriptManager((byte) 0);
                // arg is passed unchanged to getSortedScripts; the resulting list is labelled here
                // and also handed to the follow-up runnable.
                ArrayList sortedScripts = scriptManager.getSortedScripts(arg);
                ScriptListAdapter scriptListAdapter = (ScriptListAdapter) target;
                File quteDirectory = ActivityUtils.getQuteDirectory();
                File scriptDir = null;
                try {
                    // A null directory or a failed canonicalization leaves scriptDir null, which
                    // skips labelling but still posts the follow-up.
                    scriptDir = quteDirectory != null ? quteDirectory.getCanonicalFile() : null;
                } catch (Exception e) {
                }
                if (scriptDir != null) {
                    // Style 3 is DateFormat.SHORT for both the date and the time, in the default
                    // locale.
                    DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(3, 3);
                    Iterator scriptIterator = sortedScripts.iterator();
                    while (scriptIterator.hasNext()) {
                        String path = ((ScriptEntry) scriptIterator.next()).command.path;
                        // Entries with a null or empty path are skipped; each path is normalized
                        // and canonicalized before the parent comparison, so links and relative
                        // segments are resolved first.
                        if (!TextUtils.isEmpty(path)) {
                            // A failure for one entry, such as an I/O error while canonicalizing
                            // or reading, skips only that entry.
                            try {
                                File canonicalFile =
                                        new File(
                                                        ActivityUtils.normalizePath(path))
                                                .getCanonicalFile();
                                // Only files directly inside the scripts directory get a label.
                                if (canonicalFile.isFile()
                                        && scriptDir.equals(canonicalFile.getParentFile())) {
                                    // The label is the file's last-modified date and time, with
                                    // any non-empty description added on a second line; it is
                                    // cached under the original, unnormalized path.
                                    String label =
                                            dateTimeInstance.format(
                                                    new Date(canonicalFile.lastModified()));
                                    String description =
                                            ScriptListAdapter.readDescription(canonicalFile);
                                    if (!TextUtils.isEmpty(description)) {
                                        label = label + "\n" + description;
                                    }
                                    scriptListAdapter.labelCache.put(path, label);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                DispatchRunnable dispatchRunnable =
                        new DispatchRunnable(this, scriptManager, sortedScripts, tabSelectListener, (byte) 4);
                // The follow-up, a type 4 DispatchRunnable carrying the manager, the scripts and
                // the listener, is posted only after every label has been cached.
                new Handler(Looper.getMainLooper()).post(dispatchRunnable);
                return;
            case 6:
                IntentResultHandler resultHandler = (IntentResultHandler) payload;
                Intent intent =
                        (Intent)
                                target;
                // Hands arg as the code and the Intent from target to the handler in payload.
                resultHandler.onResult(arg, intent);
                return;
            // arg is the notification id; posting again with the same id replaces that
            // notification.
            case 7:
                // target is WorkManager's SystemForegroundService; its notification manager is the
                // service's NOTIFICATION_SERVICE (the lifecycle-service AAR it extends is not in the build).
                ((NotificationManager) ((Service)
                                target)
                        .getSystemService(Context.NOTIFICATION_SERVICE)).notify(arg, (Notification) payload);
                return;
            case 8:
                TerminalFragment terminalFragment =
                        ((DelayedAction) target).fragment;
                String input = (String) payload;
                int inputMode = arg;
                String result = null;
                try {
                    // An inactive fragment gets no result, and the method returns without posting
                    // anything.
                    if (terminalFragment.isFragmentActive()) {
                        MultiTypeHolder commandBuilder = new MultiTypeHolder(input, inputMode);
                        // Option help is looked up only when the command text in the builder's
                        // second value has no su command; otherwise the result stays null.
                        if (!RootUtils.containsSuCommand((String) commandBuilder.second)) {
                            result = commandBuilder.findOptionHelp();
                        }
                        // A missing help text is sent as an empty string, so an active fragment
                        // always receives a non-null result.
                        if (TextUtils.isEmpty(result)) {
                            result = "";
                        }
                        // The result is delivered through the fragment's own postTask rather than
                        // applied here.
                        terminalFragment.postTask(
                                new ConfigLauncher((byte) 18, terminalFragment, result, false));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    // commandRunning (the hint job) is cleared on every exit: inactive fragment,
                    // posted result, or exception.
                    terminalFragment.commandRunning = false;
                }
            case 9:
                // Iterating the CopyOnWriteArraySet walks a snapshot, so listeners added or
                // removed during invoke do not change this pass.
                Iterator holderIterator = ((CopyOnWriteArraySet) payload).iterator();
                while (holderIterator.hasNext()) {
                    ListenerEvent listenerEvent = (ListenerEvent) target;
                    int eventFlag = arg;
                    ListenerEntry listenerEntry = (ListenerEntry) holderIterator.next();
                    if (!listenerEntry.removed) {
                        // An arg of -1 notifies without recording a flag; any other value is added
                        // to the entry's eventFlags first.
                        if (eventFlag != -1) {
                            listenerEntry.eventFlags.add(eventFlag);
                        }
                        // notified is set before the listener is invoked, so it stays set even if
                        // invoke throws.
                        listenerEntry.notified = true;
                        listenerEvent.invoke(listenerEntry.listener);
                    }
                }
                return;
            // Hands arg and the EventPayload in target to the EventDispatcher in payload.
            default:
                ((EventDispatcher) payload).dispatch(arg, (EventPayload) target);
                return;
        }
    }

    // The boolean parameter only selects this argument order.
    public DispatchTask(Object payload, int arg, Object target, byte type, boolean overload) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Its parameter types differ from those of the first constructor, so no flag is needed; the
     * five-argument overload with the same leading types swaps target and payload instead.
     */
    public DispatchTask(Object payload, Object target, int arg, byte type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
        this.arg = arg;
    }

    // The boolean parameter only selects this argument order.
    public DispatchTask(Object target, Object payload, int arg, byte type, boolean overload) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
        this.target = target;
    }
}
