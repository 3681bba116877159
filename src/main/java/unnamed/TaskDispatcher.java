/*
 * Runs one of many small deferred tasks (UI, ads, analytics, database and background work), chosen
 * by the type byte, against a target whose class must match that type. Most cases act once. The
 * edge scroll case (7) and the drag auto-scroll case (24) post this same object again on the next
 * animation frame until their scrolling ends. Case 11 wraps itself in a type-10 dispatcher, which
 * then unwraps the activity. Case 23 uses getInvalidatedTableIds to read and clear the table
 * invalidation log before it notifies observers.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.App;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.BoardActivity;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.PermissionsActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

public final class TaskDispatcher implements Runnable {
    /**
     * The object that the chosen case casts and works on; if its class does not match the type,
     * run ends in a ClassCastException.
     */
    public final Object target;
    /**
     * Selects the case in run. Values 0 to 28 each have their own case, and any other value falls
     * to the default branch.
     */
    public final byte type;

    public TaskDispatcher(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Collects the int in the first column of every log row marked invalidated, then executes
     * cleanupStatement only when at least one id was found. The cursor is closed even if reading
     * fails. Case 23 calls this while holding closeLock's read side and, with write-ahead logging,
     * inside a transaction.
     */
    public HashSet getInvalidatedTableIds() {
        HashSet set = new HashSet();

        TableTracker tracker = (TableTracker) target;

        Cursor cursor = tracker.database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                set.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }

        if (!set.isEmpty()) {
            tracker.cleanupStatement.execute();
        }
        return set;
    }

    @Override
    public void run() {
        // type selects which of the bundled tasks runs
        switch (type) {
            case 0: {
                ScrollHolder scrollHolder = (ScrollHolder) target;
                // Marks the controller's state as neither active nor scheduled.
                scrollHolder.controller.state.active = false;
                scrollHolder.controller.state.scheduled = false;
                break;
            }
            case 1: {
                RewardedLoadCallback holder = (RewardedLoadCallback) target;
                AdManager am = holder.manager;

                // Cases 1 to 4 each reload one kind of ad through AdManager, and each returns
                // without loading when the main activity is no longer alive.
                if (!ActivityUtils.isActivityAlive(am.mainActivity)) return;
                am.loadRewardedAd();
                break;
            }
            case 2: {
                ProviderDispatcher il = (ProviderDispatcher) target;
                AdManager manager = il.manager;

                if (!ActivityUtils.isActivityAlive(manager.mainActivity)) return;
                manager.loadYandexRewarded();
                break;
            }
            case 3: {
                InterstitialLoadCallback holder = (InterstitialLoadCallback) target;
                AdManager adManager = holder.manager;

                if (!ActivityUtils.isActivityAlive(adManager.mainActivity)) return;
                adManager.loadInterstitialAd();
                break;
            }
            case 4: {
                ListenerDispatcher listener = (ListenerDispatcher) target;
                AdManager adManager2 = (AdManager) listener.owner;

                if (!ActivityUtils.isActivityAlive(adManager2.mainActivity)) return;
                adManager2.loadYandexInterstitial();
                break;
            }
            case 5: {
                AdManager adManager3 = (AdManager) target;

                // A pending reward request opens the premium screen; otherwise the loading state
                // is dismissed.
                if (adManager3.rewardRequested) {
                    adManager3.openPremium();
                } else {
                    adManager3.dismissLoading();
                }
                break;
            }
            case 6: {
                App app = (App) target;

                // Fills Crashlytics custom keys and Analytics user properties with device details.
                // The outer catch swallows any failure, including the NullPointerException thrown
                // when the Crashlytics component is missing, so nothing after the failing step is
                // set.
                try {
                    String uuid = ActivityUtils.getDeviceId();

                    String fingerprint = Build.FINGERPRINT;
                    Resources res = app.getResources();
                    LocaleList locs = res.getConfiguration().getLocales();
                    // The first configured locale gives the language, and the default locale is
                    // used when the list is empty.
                    Locale loc = !locs.isEmpty() ? locs.get(0) : Locale.getDefault();
                    String language = loc.getLanguage();
                    // Uptime in whole seconds is split into hours, minutes and seconds: 3725 s
                    // gives 1, 2 and 5, formatted as 1:02:05.
                    long uptime = SystemClock.uptimeMillis() / 1000L;
                    Object[] uptimeParts = new Object[]{uptime / 3600L, uptime / 60L % 60L, uptime % 60L};
                    String formatted = String.format(Locale.US, "%d:%02d:%02d", uptimeParts);
                    String androidVer = "Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
                    String supportedAbis = Arrays.toString(Build.SUPPORTED_ABIS);
                    String device = Build.MANUFACTURER + " " + Build.BRAND + " (" + Build.MODEL + ") " + supportedAbis;
                    String ua = System.getProperty("http.agent");
                    // An empty or absent http.agent property is reported as N/A.
                    if (TextUtils.isEmpty(ua)) {
                        ua = "N/A";
                    }

                    String installer = ActivityUtils.getInstallerPackage(app);
                    // Without a default FirebaseApp this call throws, and the outer catch ends the
                    // task.
                    FirebaseCrashlytics instance = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
                    if (instance == null) {
                        throw new NullPointerException("FirebaseCrashlytics component is not present.");
                    } else {
                        instance.setCustomKey("UUID", uuid);
                        instance.setCustomKey("Fingerprint", fingerprint);
                        instance.setCustomKey("User-Agent", ua);
                        instance.setCustomKey("Device", device);
                        instance.setCustomKey("Uptime", formatted);
                        instance.setCustomKey("Installer", installer);
                        instance.setCustomKey("Language", language);

                        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(app);
                        String value = String.valueOf(PremiumActivity.hasPremium());
                        // is_premium is stored as the string true or false.
                        fa.setUserProperty("is_premium", value);

                        try {
                            PackageInfo pkgInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                            long firstInstallTime = pkgInfo.firstInstallTime;
                            // Whole days since first install come from integer division of
                            // milliseconds, so 36 hours gives 1. A failed package lookup leaves
                            // this property unset.
                            long days = (System.currentTimeMillis() - firstInstallTime) / 86400000L;
                            String daysStr = String.valueOf(days);
                            fa.setUserProperty("days_since_install", daysStr);
                        } catch (Exception ignored) {
                        }

                        try {
                            String orientation;
                            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) {
                                Display display = wm.getDefaultDisplay();
                                if (display != null) {
                                    int screenWidth = display.getWidth();
                                    int screenHeight = display.getHeight();
                                    // Any orientation other than portrait or landscape is reported
                                    // as N/A.
                                    switch (app.getResources().getConfiguration().orientation) {
                                        case Configuration.ORIENTATION_PORTRAIT:
                                            orientation = "portrait";
                                            break;
                                        case Configuration.ORIENTATION_LANDSCAPE:
                                            orientation = "landscape";
                                            break;
                                        default:
                                            orientation = "N/A";
                                    }
                                    // Gives a value such as 1080x2340 (portrait) from the default
                                    // display's size.
                                    String resolution = screenWidth + "x" + screenHeight + " (" + orientation + ")";
                                    instance.setCustomKey("Display", resolution);
                                }
                            }

                            // The OS key sits in the same try as the display lookup, so an
                            // exception there leaves it unset as well.
                            instance.setCustomKey("OS", androidVer);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 7: {
                EdgeScroller edgeScroller = (EdgeScroller) target;
                ScrollHost scrollable = edgeScroller.host;
                ScrollState scroller = edgeScroller.scrollState;

                // Nothing happens once animating is false, which ends the re-posting loop below.
                if (edgeScroller.animating) {
                    // A reset restarts the ramp clock at the current time, and stopTime -1 marks
                    // that no stop has been requested.
                    if (edgeScroller.needsReset) {
                        edgeScroller.needsReset = false;
                        long currentT = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentT;
                        scroller.stopTime = -1L;
                        scroller.lastTime = currentT;
                        scroller.stopValue = 0.5f;
                    }

                    // Scrolling ends when a requested stop is older than the ramp-down duration,
                    // or when shouldAnimate returns false.
                    if ((scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) || !edgeScroller.shouldAnimate()) {
                        edgeScroller.animating = false;
                        return;
                    }

                    // One ACTION_CANCEL event (action 3) is delivered to the host and then
                    // recycled, and clearing needsCancel first makes this happen once per request.
                    if (edgeScroller.needsCancel) {
                        edgeScroller.needsCancel = false;
                        long time = SystemClock.uptimeMillis();
                        MotionEvent e = MotionEvent.obtain(time, time, 3, 0.0F, 0.0F, 0);
                        scrollable.onTouchEvent(e);
                        e.recycle();
                    }

                    if (scroller.lastTime != 0L) {
                        long currentT = AnimationUtils.currentAnimationTimeMillis();
                        float t = scroller.getValueAt(currentT);
                        long delta = currentT - scroller.lastTime;
                        scroller.lastTime = currentT;

                        // 4t - 4t² peaks at 1 when t is 0.5 and is 0 when t is 0 or 1. With a 16
                        // ms frame, velocity 0.5 and t 0.5, the list scrolls by 8 pixels; the cast
                        // truncates any fraction.
                        float interp = t * 4.0f + -4.0f * t * t;
                        int delta2 = (int) (delta * interp * scroller.velocity);

                        edgeScroller.recycler.scrollListBy(delta2);

                        // Posting itself again runs the next step on the following animation
                        // frame.
                        ViewCompat.postOnAnimation(scrollable, this);
                    } else {
                        // A lastTime of 0 means the ramp was never started, and this is raised as
                        // an error.
                        ExceptionThrower.raise("Cannot compute scroll delta before calling start()");
                    }
                }
                break;
            }
            case 8:
                // Types 8, 10, 21, 27 and the default branch all show the corrupted dialog, and
                // each reaches its activity through a different target class.
                ActivityUtils.showCorruptedDialog(((NewScriptTask) target).editor);
                break;
            case 9: {
                ProgressTask state = (ProgressTask) target;
                BashEditor editor = state.editor;
                int flag = BashEditor.FLAG_NONE;
                CircularProgressIndicator progress = editor.progressIndicator;
                // Shows the editor's progress indicator only when the indicator exists.
                if (progress != null) {
                    ProgressHelper.setVisible(progress, true);
                }
                break;
            }
            case 10:
                // The target here is the dispatcher built in case 11, whose own target is the
                // BoardActivity.
                ActivityUtils.showCorruptedDialog((BoardActivity) ((TaskDispatcher) target).target);
                break;
            case 11: {
                // If either check reports a problem, a type-10 dispatcher wrapping this one is
                // handed to TaskRunner.runOnUiThread to show the dialog. Otherwise
                // AutodafeBridge.debug runs.
                boolean isBad = com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected();

                if (isBad) {
                    BoardActivity activity = (BoardActivity) (this.target);
                    Runnable r = new TaskDispatcher(this, (byte) 10);
                    TaskRunner.runOnUiThread(activity, r);
                } else {
                    AutodafeBridge.debug();
                }
                break;
            }
            case 12: {
                SheetHolder holder = (SheetHolder) target;
                holder.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) holder.behavior;
                // While the helper keeps settling, settle runs again with the same state.
                // Otherwise the state is set only while the sheet is still settling.
                if (holder.dragHelper != null && holder.dragHelper.continueSettling(true)) {
                    holder.settle(holder.state);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior.setState(holder.state);
                }
                break;
            }
            case 13: {
                CooldownGate gate = (CooldownGate) target;
                boolean valid;
                // tryAcquire and the started flag are updated together under the gate's monitor.
                synchronized (gate) {
                    valid = gate.tryAcquire();
                    if (valid) {
                        gate.started = true;
                    }
                }

                if (valid) {
                    CooldownState cooldownState = gate.cooldownStore.getState();
                    Date date = new Date(System.currentTimeMillis());

                    // While the stored cooldown end is still in the future, onCooldown runs and
                    // neither task is requested.
                    if (date.before(cooldownState.until)) {
                        gate.onCooldown();
                    } else {
                        TaskSource s = gate.taskSource;
                        Task t1 = s.getPrimary();
                        Task t2 = s.getSecondary();
                        // whenAllComplete finishes once both tasks finish, whether they fail or
                        // not. WaitContinuation then runs on the gate's executor with both tasks.
                        // The second whenAllComplete runs CompletionContinuation after that task
                        // completes, in either outcome.
                        Task whenAll = Tasks.whenAllComplete(new Task[]{t1, t2})
                                .continueWithTask(
                                        gate.executor,
                                        new WaitContinuation(gate, t1, t2, (byte) 0)
                                );

                        Tasks.whenAllComplete(new Task[]{whenAll})
                                .continueWith(
                                        gate.executor,
                                        new CompletionContinuation(gate, whenAll, (byte) 5)
                                );
                    }
                }
                break;
            }
            case 14: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
                // mFuture, mDelegate, mWorkerParameters, mLock and mAreConstraintsUnmet are
                // private or package-private in work-runtime.
                SettableFuture result = (SettableFuture) LibraryFields.get(worker, ConstraintTrackingWorker.class, "mFuture");
                // The delegate's class name is read from the worker's input data under
                // ARGUMENT_CLASS_NAME.
                Data data = worker.getInputData();
                String workerClassName = data.getString(ConstraintTrackingWorker.ARGUMENT_CLASS_NAME);

                // With no delegate class name in the input data, the work fails.
                if (TextUtils.isEmpty(workerClassName)) {
                    Logger logger = Logger.get();
                    String tag = Logger.tagWithPrefix("ConstraintTrkngWrkr");
                    logger.error(tag, "No worker to delegate to.");
                    result.set(ListenableWorker.Result.failure());
                } else {
                    WorkerParameters parameters = (WorkerParameters) LibraryFields.get(worker, ConstraintTrackingWorker.class, "mWorkerParameters");
                    ListenableWorker delegate = worker.getWorkerFactory().createWorkerWithDefaultFallback(worker.getApplicationContext(), workerClassName, parameters);
                    // mDelegate is assigned before the null check, so it holds whatever the
                    // factory returned.
                    LibraryFields.set(worker, ConstraintTrackingWorker.class, "mDelegate", delegate);
                    // If the factory returns null, the work also fails.
                    if (delegate == null) {
                        Logger logger = Logger.get();
                        String tag = Logger.tagWithPrefix("ConstraintTrkngWrkr");
                        logger.debug(tag, "No worker to delegate to.");
                        result.set(ListenableWorker.Result.failure());
                    } else {
                        WorkDatabase workDatabase = WorkManagerImpl.getInstance(worker.getApplicationContext()).getWorkDatabase();
                        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
                        String id = worker.getId().toString();
                        WorkSpec workSpec = workSpecDao.getWorkSpec(id);
                        // If the work spec is missing, the work also fails.
                        if (workSpec == null) {
                            result.set(ListenableWorker.Result.failure());
                        } else {
                            // The tracker, with the worker as its callback, is given only this one
                            // work spec before its constraints are checked.
                            WorkConstraintsTracker constraintsTracker = new WorkConstraintsTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
                            Collection workSpecs = Collections.singletonList(workSpec);
                            constraintsTracker.replace(workSpecs);
                            String id2 = worker.getId().toString();
                            // Unmet constraints end with a retry, and the delegate never starts.
                            if (!constraintsTracker.areAllConstraintsMet(id2)) {
                                Logger logger = Logger.get();
                                String tag = Logger.tagWithPrefix("ConstraintTrkngWrkr");
                                logger.debug(tag, "Constraints not met for delegate " + workerClassName + ". Requesting retry.");
                                result.set(ListenableWorker.Result.retry());
                            } else {
                                Logger logger = Logger.get();
                                String tag = Logger.tagWithPrefix("ConstraintTrkngWrkr");
                                logger.debug(tag, "Constraints met for delegate " + workerClassName);

                                try {
                                    // When startWork returns, a type-7 SwitchRunnable holding the
                                    // worker and the delegate's future is registered to run on the
                                    // background executor once that future completes.
                                    ListenableFuture future = delegate.startWork();
                                    future.addListener(
                                            new SwitchRunnable((byte) 7, worker, future, false),
                                            worker.getBackgroundExecutor()
                                    );
                                } catch (Throwable error) {
                                    Throwable[] throwable = new Throwable[]{error};
                                    Logger errorLogger = Logger.get();
                                    String errorTag = Logger.tagWithPrefix("ConstraintTrkngWrkr");
                                    errorLogger.debug(errorTag, "Delegated worker " + workerClassName + " threw exception in startWork.", throwable);
                                    // Under mLock, mAreConstraintsUnmet decides the result: a retry
                                    // when the constraints went unmet, a failure otherwise.
                                    synchronized (LibraryFields.get(worker, ConstraintTrackingWorker.class, "mLock")) {
                                        if ((Boolean) LibraryFields.get(worker, ConstraintTrackingWorker.class, "mAreConstraintsUnmet")) {
                                            Logger.get().debug(errorTag, "Constraints were unmet, Retrying.");
                                            result.set(ListenableWorker.Result.retry());
                                        } else {
                                            result.set(ListenableWorker.Result.failure());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                ViewRemovalTask vr = (ViewRemovalTask) target;
                // The view transition is ended before the callback learns that the removal is
                // complete.
                vr.container.endViewTransition(vr.view);
                vr.callback.onComplete();
                break;
            }
            case 16: {
                DialogDismisser dismisser = (DialogDismisser) target;
                // Passes the stored dialog to its dismiss listener.
                dismisser.dismissListener.onDismiss(dismisser.dialog);
                break;
            }
            case 17: {
                DrawerPeek peeker = (DrawerPeek) target;
                DrawerLayout dali = peeker.drawerLayout;
                int peekDistance = peeker.dragHelper.getEdgeSize();

                byte targetDrawerIndex = peeker.gravity;
                // gravity 3 is the left drawer, 5 the right one
                boolean start = targetDrawerIndex == 3;

                // The peek distance is the drag helper's edge size. For a left drawer 300 px wide
                // with an edge size of 20, the target left is -280, leaving 20 px visible. For a
                // right drawer in a 1080 px layout, the target is 1060. A missing left drawer
                // gives a target of just the edge size, but the null check below then skips
                // peeking.
                View drawerView;
                int final1;
                if (start) {
                    drawerView = peeker.findDrawer(3);
                    final1 = (drawerView != null ? -drawerView.getWidth() : 0) + peekDistance;
                } else {
                    drawerView = peeker.findDrawer(5);
                    final1 = dali.getWidth() - peekDistance;
                }

                // Peeks only if the drawer is hidden further than the peek position and is not
                // locked (lock mode 0).
                if (drawerView != null
                        && (start && drawerView.getLeft() < final1 || !start && drawerView.getLeft() > final1)
                        && dali.getDrawerLockMode(drawerView) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    // Slides the drawer to the peek position, records it as the peeked drawer and
                    // invalidates the layout.
                    peeker.dragHelper.smoothSlideViewTo(drawerView, final1, drawerView.getTop());
                    peeker.peekedDrawer = drawerView;
                    dali.invalidate();

                    // The opposite drawer, when present, is closed.
                    View list = peeker.findDrawer(targetDrawerIndex != 3 ? 3 : 5);
                    if (list != null) {
                        dali.closeDrawer(list);
                    }

                    // Runs once until childrenCanceledTouch is reset: a cancel event goes to
                    // every child, and then the flag is set.
                    if (!peeker.childrenCanceledTouch) {
                        long l1 = SystemClock.uptimeMillis();
                        MotionEvent motionEvent2 = MotionEvent.obtain(
                                l1,
                                l1,
                                MotionEvent.ACTION_CANCEL,
                                0.0f,
                                0.0f,
                                0
                        );

                        int childCount = dali.getChildCount();
                        for (int i = 0; i < childCount; ++i) {
                            dali.getChildAt(i).dispatchTouchEvent(motionEvent2);
                        }

                        motionEvent2.recycle();
                        peeker.childrenCanceledTouch = true;
                    }
                }

                break;
            }
            case 18: {
                ScrollHost host = (ScrollHost) target;
                // Clears the host's reference to this pending task before refreshing its drawable
                // state.
                host.pendingRunnable = null;
                host.drawableStateChanged();
                break;
            }
            case 19: {
                AnimatorTask animatorTask = (AnimatorTask) target;
                ValueAnimator animator = animatorTask.animator;
                byte dura = animatorTask.animationState;
                // State 1 cancels the running animator first, state 2 goes on without cancelling,
                // and any other state leaves the animator alone.
                if (dura != 1) {
                    if (dura != 2) {
                        break;
                    }
                } else {
                    animator.cancel();
                }

                // The task then moves to state 3 and animates from the current value down to 0
                // over 500 ms. The current animated value must be a Float for the cast to work.
                animatorTask.animationState = 3;
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                animator.setDuration(500L);
                animator.start();
                break;
            }
            case 20: {
                // FragmentManager's commit runnable: its package-private execPendingActions(true)
                // runs through the public executePendingTransactions().
                androidx.fragment.app.FragmentManager dispatcher = (androidx.fragment.app.FragmentManager) target;
                dispatcher.executePendingTransactions();
                break;
            }
            case 21:
                ActivityUtils.showCorruptedDialog(((HelpLoadAction) target).activity);
                break;
            case 22: {
                HelpLoadAction action = (HelpLoadAction) target;
                HelpCommands helpCommands = action.activity;
                MenuItem menuItem = helpCommands.refreshItem;

                // Hides the refresh menu item when it has been created, then shows the progress
                // indicator.
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }

                helpCommands.showProgress(true);
                break;
            }
            case 23: {
                TableTracker tracker = (TableTracker) target;
                // The read side of closeLock is held through the checks and the query, and each
                // early return still releases it in finally.
                Lock lock = tracker.closeLock.readLock();
                Set set = null;
                try {
                    lock.lock();
                    if (!tracker.isInitialized()) {
                        return;
                    }

                    // compareAndSet lets only one run consume a refresh request; when no refresh
                    // is pending, nothing is read.
                    if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                        return;
                    }

                    // While the database is in a transaction, this refresh is skipped.
                    if (tracker.database.inTransaction()) {
                        return;
                    }

                    SupportSQLiteDatabase handle = tracker.database.getOpenHelper().getWritableDatabase();
                    // With write-ahead logging, the read and the cleanup share one transaction.
                    if (!handle.isWriteAheadLoggingEnabled()) {
                        set = getInvalidatedTableIds();
                    } else {
                        handle.beginTransaction();
                        try {
                            set = getInvalidatedTableIds();
                            handle.setTransactionSuccessful();
                        } finally {
                            handle.endTransaction();
                        }
                    }
                } catch (IllegalStateException | SQLiteException databaseException) {
                    // a database that cannot be read skips this refresh
                } finally {
                    lock.unlock();
                }

                // Observers are notified after the lock is released, under the observer map's
                // monitor, and each observer gets the same id set. A set that is empty or was
                // never read notifies no one.
                if (set != null && (!set.isEmpty())) {
                    synchronized (tracker.observerMap) {
                        Iterator iterator = tracker.observerMap.iterator();
                        while (iterator.hasNext()) {
                            TableObserver observer = (TableObserver) ((Map.Entry) iterator.next()).getValue();
                            observer.notifyByTableInvalidStatus(set);
                        }
                    }
                }
                break;
            }
            case 24: {
                AutoScroller autoScroller = (AutoScroller) target;
                ItemTouchHelper.Callback diff = autoScroller.callback;
                // Runs only while an item is being dragged.
                if (autoScroller.selected != null) {
                    long currentTime = System.currentTimeMillis();
                    long startTime = autoScroller.dragScrollStartTime;
                    // Long.MIN_VALUE marks that auto-scroll has not started yet, which gives an
                    // elapsed time of 0.
                    long deltaTime = startTime != Long.MIN_VALUE ? currentTime - startTime : 0L;

                    RecyclerView recyclerView = autoScroller.recyclerView;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    Rect tmpRec = autoScroller.tmpRect;
                    // The decoration rectangle is created once and then reused on later frames.
                    if (tmpRec == null) {
                        tmpRec = new Rect();
                        autoScroller.tmpRect = tmpRec;
                    }

                    layoutManager.calculateItemDecorationsForChild(autoScroller.selected.itemView, tmpRec);

                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        // A leftward drag scrolls only when the item has passed the start edge.
                        // With start x 50, dx -30 and no decoration or padding, newOffset is 20
                        // and scrollX becomes 0. With dx -60 it is -10, and that overshoot is
                        // kept. A rightward drag keeps only a positive overshoot past the right
                        // edge, and no horizontal movement gives 0.
                        int newOffset = (int) (autoScroller.selectedStartX + autoScroller.dx);
                        scrollX = newOffset - autoScroller.tmpRect.left - autoScroller.recyclerView.getPaddingLeft();
                        float dx = autoScroller.dx;
                        if (!(dx < 0.0F) || scrollX >= 0) {
                            if (!(dx > 0.0F)) {
                                scrollX = 0;
                            } else {
                                scrollX = autoScroller.selected.itemView.getWidth() + newOffset + autoScroller.tmpRect.right
                                        - (autoScroller.recyclerView.getWidth() - autoScroller.recyclerView.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            }
                        }
                    } else {
                        scrollX = 0;
                    }

                    int scrollY = 0;
                    // The vertical overshoot follows the same rule against the top and bottom
                    // edges, and it starts at 0 when the layout cannot scroll vertically.
                    if (layoutManager.canScrollVertically()) {
                        int newOffset = (int) (autoScroller.selectedStartY + autoScroller.dy);
                        int top = newOffset - autoScroller.tmpRect.top - autoScroller.recyclerView.getPaddingTop();
                        float dy = autoScroller.dy;
                        if (!(dy < 0.0F) || top >= 0) {
                            if (dy > 0.0F) {
                                int bottom = autoScroller.selected.itemView.getHeight() + newOffset + autoScroller.tmpRect.bottom
                                        - (autoScroller.recyclerView.getHeight() - autoScroller.recyclerView.getPaddingBottom());
                                if (bottom > 0) {
                                    scrollY = bottom;
                                }
                            }
                        } else {
                            scrollY = top;
                        }
                    }

                    // interpolateOutOfBoundsScroll scales each nonzero overshoot by item size and
                    // elapsed time.
                    if (scrollX != 0) {
                        recyclerView = autoScroller.recyclerView;
                        int width = autoScroller.selected.itemView.getWidth();
                        scrollX = diff.interpolateOutOfBoundsScroll(recyclerView, width, scrollX, recyclerView.getWidth(), deltaTime);
                    }

                    if (scrollY != 0) {
                        recyclerView = autoScroller.recyclerView;
                        int height = autoScroller.selected.itemView.getHeight();
                        scrollY = diff.interpolateOutOfBoundsScroll(recyclerView, height, scrollY, recyclerView.getHeight(), deltaTime);
                    }

                    // With no overshoot, the start time is reset so the next scroll's elapsed time
                    // begins at zero. The first scrolling frame records the current time as the
                    // start.
                    if (scrollX == 0 && scrollY == 0) {
                        autoScroller.dragScrollStartTime = Long.MIN_VALUE;
                    } else {
                        if (autoScroller.dragScrollStartTime == Long.MIN_VALUE) {
                            autoScroller.dragScrollStartTime = currentTime;
                        }

                        // After scrolling, moveIfNecessary may swap the dragged item. Any queued
                        // scrollRunnable is then removed before this task is posted for the next
                        // animation frame.
                        autoScroller.recyclerView.scrollBy(scrollX, scrollY);
                        RecyclerView.ViewHolder holder = autoScroller.selected;
                        if (holder != null) {
                            autoScroller.moveIfNecessary(holder);
                        }

                        autoScroller.recyclerView.removeCallbacks(autoScroller.scrollRunnable);
                        ViewCompat.postOnAnimation(autoScroller.recyclerView, this);
                    }
                }
                break;
            }
            case 25: {
                ListPopupWindow popupHelper = (ListPopupWindow) target;
                View anchorView = popupHelper.getAnchorView();
                // Shows the popup only when its anchor view exists and has a window token.
                if (anchorView != null && anchorView.getWindowToken() != null) {
                    popupHelper.show();
                }
                break;
            }
            case 26: {
                PendingValue p = (PendingValue) target;

                Object pending;
                // The value is taken and replaced with NOT_SET under the lock, then delivered
                // outside it. A run that finds nothing stored delivers NOT_SET.
                synchronized (p.lock) {
                    pending = p.value;
                    p.value = PendingValue.NOT_SET;
                }

                p.deliver(pending);
                break;
            }
            case 27:
                ActivityUtils.showCorruptedDialog(((PostLayoutTask) target).activity);
                break;
            case 28: {
                View view = (View) target;
                // Hides the view and restores full opacity, so the view is opaque the next time it
                // is made visible.
                view.setVisibility(View.GONE);
                view.setAlpha(1.0F);
                break;
            }
            default: {
                // Any type outside 0 to 28 expects a TaskRunnable whose target is a
                // PermissionsActivity.
                PermissionsActivity theActivity = (PermissionsActivity) ((TaskRunnable) target).target;
                ActivityUtils.showCorruptedDialog(theActivity);
                break;
            }
        }
    }
}
