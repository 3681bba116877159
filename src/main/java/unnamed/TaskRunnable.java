/*
 * Runs one task per kind byte, with target cast to the type that kind expects and, for kind 29, a
 * completion source held in extra. The tasks include integrity checks that can show a dialog,
 * autostarting scripts into terminal sessions with notifications, a task scheduler loop, UI steps
 * that reach package-private library members, shell process shutdown, connection callbacks and the
 * app set id lookup. Some kinds build on others: kind 8 posts kind 7 wrapping itself, and kind 19
 * posts kind 18. A target of the wrong type for its kind fails with a ClassCastException.
 */
package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.impl.utils.futures.SettableFuture;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.R;
import com.belromex.qute.service.QuteService;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PermissionsActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.belromex.qute.ui.SettingsActivity;
import com.belromex.qute.ui.SocialProofActivity;
import com.belromex.xshell.ui.XShellInputView;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    /**
     * Set only by the three-argument constructor and read only by kind 29.
     */
    public Object extra;

    public TaskRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 29: the app set id lookup of holder, completing source. */
    public TaskRunnable(MultiTypeHolder holder, TaskCompletionSource source, byte kind) {
        this.kind = kind;
        this.target = holder;
        this.extra = source;
    }

    /**
     * binding is only checked for null and not kept; target is the runner.
     */
    public TaskRunnable(ServiceBinding binding, TaskRunner runner) {
        this.kind = 24;
        Objects.requireNonNull(binding);
        this.target = runner;
    }

    public TaskRunnable(ConnectionRequest request) {
        this.kind = 23;
        this.target = Objects.requireNonNull(request);
    }

    @Override public final void run() {
        switch (this.kind) {
            case 0:
                // If either check fails, the dialog is shown on the activity's UI thread and the
                // debug call is skipped.
                if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
                    TaskRunner.runOnUiThread(((PermissionsActivity) target), () -> ActivityUtils.showCorruptedDialog((PermissionsActivity) target));
                    return;
                }
                AutodafeBridge.debug();
                return;
            case 1:
                ActivityUtils.showCorruptedDialog(((PremiumRunnable) target).activity);
                return;
            case 2:
                // Only with premium: each sorted script marked autostart and having a path gets a
                // new session named "[AUTOSTART] " plus its name, a SwitchRunnable on that
                // session, and a notification that opens MainActivity at the session.
                QuteService service = (QuteService) target;

            if (PremiumActivity.hasPremium()) {
                ScriptManager sm = new ScriptManager((byte) 0);
                ArrayList<ScriptEntry> scripts = sm.getSortedScripts(0);
                for (ScriptEntry script : scripts) {
                    SessionCommand cc = script.command;
                    if (!cc.autostart) {
                        continue;
                    }

                    String title = cc.path;
                    String body = cc.name;
                    // A script with an empty path is skipped before any session is made.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }

                    String id = TerminalSessions.newSessionId();
                    String name = StringUtils.concat("[AUTOSTART] ", body);
                    ShellConfig cft = TerminalFragment.createSession(cc.root);
                    TerminalSessions.getInstance().createSession(id, name, cft);
                    AppSession s = TerminalSessions.getInstance().getSession(id);
                    // If the session lookup fails, no command is switched in, but the notification
                    // is still built.
                    if(s != null) {
                        service.taskRunner.execute(new SwitchRunnable(s, cc, body));
                    }

                    Intent na = new Intent(service, MainActivity.class);
                    na.setAction(Intent.ACTION_VIEW);
                    na.setPackage(service.getPackageName());
                    na.putExtra("extra_terminal_id", id);
                    // NEW_TASK is needed to start an activity from a service context, and
                    // CLEAR_TOP brings an existing MainActivity to the top.
                    na.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Incrementing autostartNotificationId first gives each script its own request code and
                    // notification id. Later autostarts then neither reuse this PendingIntent nor
                    // replace this notification.
                    PendingIntent pi = PendingIntent.getActivity(service, ++service.autostartNotificationId, na,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    androidx.core.app.NotificationCompat.Builder b = new androidx.core.app.NotificationCompat.Builder(service, "Qute Terminal Sessions");
                    b.setCategory(Notification.CATEGORY_STATUS);
                    b.setSmallIcon(R.drawable.terminal);
                    CharSequence ticker = service.getString(R.string.app_name);
                    b.setTicker(ticker);
                    b.setContentTitle(body);
                    b.setContentText(title);
                    b.setContentIntent(pi);
                    b.setWhen(System.currentTimeMillis());
                    b.setAutoCancel(true);
                    b.setOngoing(false);
                    Notification n = b.build();
                    // Without the POST_NOTIFICATIONS grant, the notification is built but never
                    // posted.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(service, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        service.notificationHelper.notify(service.autostartNotificationId, n);
                    }
                }
            }
            return;
            case 3:
                ActivityUtils.showCorruptedDialog(((ResumeTask) target).activity);
                return;
            case 4:
                ActivityUtils.showCorruptedDialog(((ScriptsTask) target).activity);
                return;
            case 5:
                ActivityUtils.showCorruptedDialog(((RateRunnable) target).activity);
                return;
            case 6:
                // Restarts the app through the settings activity held by the SettingsRunnable.
                SettingsActivity settings = ((SettingsRunnable) target).activity;
                int settingsState = SettingsActivity.DEFAULT_SELECTION;
                settings.restartApp();
                return;
            case 7:
                // target here is the kind 8 task, whose own target is the activity.
                ActivityUtils.showCorruptedDialog(((SocialProofActivity) ((TaskRunnable) target).target));
                return;
            case 8:
                if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
                    // Passes this task, so kind 7 can reach the activity through it.
                    TaskRunner.runOnUiThread((SocialProofActivity) target, new TaskRunnable(this, (byte)7));
                    return;
                }
                AutodafeBridge.debug();
            return;
            case 9:
                // checkForGaps is package-private; the idle scroll state runs it.
                ((StaggeredGridLayoutManager) target).onScrollStateChanged(0);
                return;
            case 10:
                String errorText = ((CommandTask) target).fragment.mainActivity.getString(R.string.app_error) + " Invalid script path";
                ToastUtils.show(errorText);
                return;
            case 11:
                // Scheduler worker loop: under the runner's lock it counts the run and takes a
                // task, then runs tasks one after another until nextTask returns null. Each time
                // it renames the thread after the task.
                TaskScheduler runner = (TaskScheduler) target;
                ScheduledTask task;
                synchronized (runner) {
                    runner.runCount++;
                    task = runner.nextTask();
                }
                if (task != null) {
                    Thread currentThread = Thread.currentThread();
                    String oldName = currentThread.getName();
                    try {
                        while (true) {
                            currentThread.setName(task.name);
                            Logger logger = runner.logger;
                            WorkQueue queue = task.queue;
                            long startNs = -1L;
                            // Timing and the start and finish logs happen only when FINE logging
                            // is on.
                            boolean logRun = logger.isLoggable(Level.FINE);
                            if (logRun) {
                                startNs = System.nanoTime();
                                TaskLog.log(logger, task, queue, "starting");
                            }

                            long delayNs;
                            try {
                                // The value runOnce returns is handed to afterRun as delayNs,
                                // together with success true.
                                delayNs = task.runOnce();
                            } catch (Throwable t) {
                                if (logRun) {
                                    TaskLog.log(logger, task, queue, "failed a run in " + TaskLog.formatDuration(System.nanoTime() - startNs));
                                }
                                // Rethrown so the outer catch can report the task to afterRun with
                                // -1 and false.
                                throw t;
                            }

                            if (logRun) {
                                TaskLog.log(logger, task, queue, "finished run in " + TaskLog.formatDuration(System.nanoTime() - startNs));
                            }

                            synchronized (runner) {
                                runner.afterRun(task, delayNs, true);
                                task = runner.nextTask();
                            }
                            if (task == null) {
                                return;
                            }
                        }
                    } catch (Throwable t2) {
                        synchronized (runner) {
                            runner.afterRun(task, -1L, false);
                        }
                        // An interrupt is recorded on the thread again and the loop ends quietly;
                        // any other error propagates.
                        if (t2 instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        } else {
                            throw t2;
                        }
                    } finally {
                        // The thread's original name is restored however the loop ends.
                        currentThread.setName(oldName);
                    }
                }
                return;
            case 12:
                // Clicks the end icon of the text field and skips its drawable state animation.
                View view = ((TextInputLayout) target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 13:
                ((Toolbar) target).showOverflowMenu();
                return;
            case 14:

                // Rebuilds the toolbar's menu with item-change dispatch paused, so listeners see
                // one update. If creating or preparing the panel fails, the menu is left empty,
                // and the finally block resumes dispatch even on an exception.
                ToolbarPanel window = (ToolbarPanel) target;
                Window.Callback callback = window.windowCallback;
                Menu menu = window.getMenu();
                MenuBuilder mb;
                mb =
                        (menu instanceof MenuBuilder) ? (MenuBuilder) menu : null;
                if(mb != null) {
                    mb.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (mb != null) {
                        mb.startDispatchingItemsChanged();
                    }
                }
                return;
            case 15:
                ((IntAction) target).apply(0);
                return;
            case 16:
                // ViewPager's end-of-scroll step; setScrollState and populate are package-private.
                ViewPager d = (ViewPager) target;
                LibraryFields.call(d, ViewPager.class, "setScrollState", new Class[]{int.class}, 0);
                LibraryFields.call(d, ViewPager.class, "populate", new Class[0]);
                return;
            case 17:
                // Runs the Worker's doWork on the current thread and completes its future with the
                // result or with the thrown error.
                Worker d2 = (Worker) target;
                try {
                    ListenableWorker.Result op = d2.doWork();
                    // Worker.mFuture is package-private in work-runtime.
                    ((SettableFuture) LibraryFields.get(d2, Worker.class, "mFuture")).set(op);
                } catch (Throwable t) {
                    ((SettableFuture) LibraryFields.get(d2, Worker.class, "mFuture")).setException(t);
                    return;
                }
                return;
            case 18:
                // target is the kind 19 task. The soft keyboard is hidden only when the
                // configuration reports a keyboard; flag 1 is HIDE_IMPLICIT_ONLY.
                XShellInputView xsv = (XShellInputView) ((TaskRunnable) target).target;

                Configuration configuration = xsv.getResources().getConfiguration();
                if (configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {
                    xsv.inputMethodManager.hideSoftInputFromWindow(xsv.getWindowToken(), 1);
                }
                return;
            case 19:
                // Blocks the thread it runs on, posting kind 18 to the view's handler once a
                // second. Interrupts are swallowed, so only clearing ready or
                // forceHideSoftKeyboard ends the loop.
                while (((XShellInputView) target).ready && ((XShellInputView) target).forceHideSoftKeyboard) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ((XShellInputView) target).handler.post(new TaskRunnable(this, (byte)18));
                }
                return;
            case 20:
                // Waits up to 5 s for the process to exit. If it is still alive, the process is
                // destroyed forcibly, given another 5 s, and its pid is sent signal 9; errors
                // during the waits are ignored.
                ShellProcess shell = (ShellProcess) target;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                try {
                    ((Process) shell.process).waitFor(5, timeUnit);
                } catch (Exception e) {
                }
                if (((Process) shell.process).isAlive()) {
                    ((Process) shell.process).destroyForcibly();
                    try {
                        ((Process) shell.process).waitFor(5, timeUnit);
                    } catch (Exception e) {
                    }
                    ShellProcess.sendSignal(shell.getPid(), 9);
                }
                return;
            case 21:
                ((ClientConnection) target).handle();
                return;
            case 22:
                // Disconnects the client with a message naming its class.
                Api.Client client = ((ClientConnection) ((NetworkHelper) target).value).client;
                String message = client.getClass().getName().concat(" disconnecting because it was signed out.");
                client.disconnect(message);
                return;
            case 23:
                // Reports the request as failed with ConnectionResult code 4, SIGN_IN_REQUIRED.
                ConnectionResult connectionResult = new ConnectionResult(4, null, null);
                ((ConnectionRequest) target).callback.onResult(connectionResult);
                return;
            case 24:
                throw null;
            case 25:
                BackgroundTask backgroundTask = (BackgroundTask) target;

                Thread.currentThread();
                // Runs the task inline on the calling thread.
                backgroundTask.run();
                return;
            case 26:
                SelectorState selector = (SelectorState) target;
                // Continues only when options are enabled, the SDK is at least S_V2 (API 32),
                // availability exists and is available, and a playback is set; then message 10 is
                // sent to the playback handler.
                if (!selector.options.enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
                    return;
                }
                Availability availability = selector.availability;
                if (availability == null || !availability.available) {
                    return;
                }
                if (selector.playback != null) {
                    selector.playback.handler.obtainMessage(10, null).sendToTarget();
                    return;
                }
                return;
            case 27: {
                ClosingController controller = (ClosingController) target;
                // The activity is finished only while finishPending is set.
                if (controller.finishPending) {
                    controller.activity.finish();
                }
                break;
            }
            case 28:
                ((EventRelay) target).listener.onEvent();
            return;
            case 29: {
                // The app set id: made once per install and kept in the app set id storage; each
                // use stamps its last used time (ScheduledRunnable clears an id unused for 400 days).
                Context context = (Context) ((MultiTypeHolder) target).first;
                TaskCompletionSource source = (TaskCompletionSource) extra;
                SharedPreferences storage = MultiTypeHolder.getStorage(context);
                String id = storage.getString("app_set_id", null);
                try {
                    // A new id is a random UUID stored with its creation time through commit,
                    // which writes synchronously; a failed commit is reported to source as an
                    // exception.
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        if (!storage.edit().putString("app_set_id", id).putLong("app_set_id_creation_time", System.currentTimeMillis()).commit()) {
                            throw new AppSetIdStorageException("Failed to store the app set ID.");
                        }
                    }
                    // The last-used time is stamped on every lookup, whether the id is new or
                    // existing.
                    MultiTypeHolder.storeLastUsedTime(context);
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                // Scope 1 is AppSetIdInfo.SCOPE_APP.
                source.setResult(new AppSetIdInfo(id, 1));
                return;
            }
            // Any other kind decrements the PendingCounter's pending count.
            default:
                ((PendingCounter) target).pendingCount--;
        }
    }
}
