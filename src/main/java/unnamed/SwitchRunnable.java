/*
 * Packs many unrelated deferred actions into one Runnable: the kind byte picks a branch in run(),
 * which casts payload and target to whatever types that branch expects. The constructors only
 * store these three values, so a caller must pair each kind with the right object types or run()
 * fails with a ClassCastException. Some branches chain further instances: kind 11 posts a kind 10
 * runnable with itself as target, and kind 18 posts a kind 17 one. Kinds 12 and 15 overwrite
 * payload with the task currently running, which toString reports for kind 15.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.IInterface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.belromex.aeview.AETextView;
import com.belromex.qute.App;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.xshell.ui.XShellOutputView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class SwitchRunnable implements Runnable {
    // Selects which action run() performs.
    public final byte kind;
    /**
     * Mutable because kinds 12 and 15 reuse it to hold the task in progress; every other kind only
     * reads it.
     */
    public Object payload;
    public final Object target;

    /**
     * Builds a kind 9 action: when run, it removes the operation from the list and applies its
     * final view state, but only if the operation is still listed.
     */
    public SwitchRunnable(EffectsController controller, ArrayList operations, PendingOperation operation) {
        kind = 9;
        this.payload = operations;
        this.target = operation;
    }

    /**
     * Runs for kind 26: it creates a request from the channel's state context and sends it with
     * code 1020 and a kind 27 RequestTask that carries both the request and the result object.
     */
    private final void dispatchResult() {
        PurchaseCallback callback = (PurchaseCallback) this.payload;
        ResultPayload result = (ResultPayload) this.target;
        synchronized (result) {
        }
        String tag = LogTags.DEFAULT;
        RequestChannel channel = ((ClientHolder) callback.owner).client.channel;
        Request request = channel.createRequest((RequestContext) channel.state.context);
        channel.send(request, 1020, new RequestTask(request, result, (byte) 27));
    }

    // Runs queued tasks one after another until the queue is empty.
    public void drainQueue() {
        // Makes sure only the first pass of the loop claims the executor, so runCount grows by one
        // per drain, not per task.
        boolean hasSetRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque queue = ((SerialExecutor) this.target).queue;
                synchronized (queue) {
                    if (!hasSetRunning) {
                        SerialExecutor executor = (SerialExecutor) this.target;
                        // State 4 is shown as RUNNING by toString, so another worker is already
                        // draining this queue and this one leaves without touching it.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        hasSetRunning = true;
                    }
                    // Polling and the switch to state 1 (IDLE) happen under the queue lock, so a
                    // thread adding a task sees either a running worker or an idle executor, never
                    // an empty queue still marked running.
                    if ((this.payload = (Runnable) ((SerialExecutor) this.target).queue.poll()) == null) {
                        ((SerialExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag so one task's interrupt does not leak into
                // the next; the flags are OR-ed together and restored once in the outer finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions are logged here and the loop goes on to the next
                    // task; Errors escape to run() kind 15, which resets the state.
                    SerialExecutor.LOGGER.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), e);
                } finally {
                    // Cleared after each task so toString stops naming a task that has finished.
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override 
    public final void run() {
        byte kind = this.kind;
        // Shared counter: kind 8 uses it as the list index and kind 12 as the number of tasks run
        // in this batch.
        int count = 0;
        switch (kind) {
            case 0: {
                // Kind 0 hands a finished future's outcome to a callback: failure or value, with
                // an ExecutionException unwrapped to its cause.
                FutureCallback listener = (FutureCallback) this.target;
                Future future = (ListenableFuture) this.payload;
                // Fast path: a future that exposes its failure directly is reported without
                // calling get().
                if (future instanceof InternalFutureFailureAccess) {
                    Throwable failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
                    if (failure != null) {
                        listener.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    // A future that is not done is a caller error; the IllegalStateException
                    // reaches the listener through the Throwable catch below.
                    if (!future.isDone()) {
                        throw new IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future));
                    }
                    boolean interrupted = false;
                    try {
                        // get() is retried after each InterruptedException until it returns, and
                        // the interrupt is re-raised once afterwards so the caller still sees it.
                        while (true) {
                            try {
                                value = future.get();
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                    } finally {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } catch (ExecutionException e) {
                    listener.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    listener.onFailure(e);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess is never turned into
                // an onFailure call.
                listener.onSuccess(value);
                return;
            }
            case 1:
                // The finally clears both flags even when the result is discarded or applying it
                // throws, so the view can schedule the next highlight pass.
                try {
                    // A result applies only if the view's change counter still equals the revision
                    // it was computed for; with revision 7 and counter 8 the text has changed
                    // since, and the spans are dropped.
                    if ((HighlightResult) this.payload != null
                            && ((AETextView) this.target).changeCounter.get() == ((HighlightResult) this.payload).revision) {
                        Editable text = ((AETextView) this.target).getText();
                        // Guards against text that shrank after the range was computed, which
                        // would make getSpans and the new spans fall outside the text.
                        if (text != null && ((HighlightResult) this.payload).range.end <= text.length()) {
                            Range range = ((HighlightResult) this.payload).range;
                            // Existing character styles in the range are stripped first so the new
                            // highlight does not stack on the old one.
                            CharacterStyle[] spans = text.getSpans(range.start, range.end, CharacterStyle.class);
                            for (CharacterStyle style : spans) {
                                text.removeSpan(style);
                            }
                            Highlighter.apply(text, ((HighlightResult) this.payload).spans);
                        }
                    }
                } finally {
                    ((AETextView) this.target).refreshPending = false;
                    ((AETextView) this.target).highlighting = false;
                }
                return;
            case 2: {
                // Kind 2 opens the overflow popup for a presenter after switching its menu mode.
                OverflowPopupHelper popup = (OverflowPopupHelper) this.payload;
                OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.target;
                MenuBuilder menu = presenter.menu;
                if (menu != null) {
                    menu.changeMenuMode();
                }
                View menuView = (View) presenter.menuView;
                // The popup is shown only when the menu view is attached to a window; otherwise
                // nothing is shown, yet the pending request below is still cleared.
                if (menuView != null && menuView.getWindowToken() != null) {
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            // Shown only when an anchor view exists; the presenter records the
                            // popup only if it was just shown or was already showing.
                            popup.showPopup(0, 0, false, false);
                            presenter.overflowPopup = popup;
                        }
                    } else {
                        presenter.overflowPopup = popup;
                    }
                }
                presenter.pendingOpenRunnable = null;
                return;
            }
            // Kind 3 detaches the watcher from the application's activity lifecycle callbacks.
            case 3:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((LifecycleWatcher) this.target);
                return;
            // Kind 4 delivers the loaded list to the placements listener.
            case 4:
                ((PlacementsListener) this.target).placementsDidFullyLoad((List) this.payload);
                return;
            case 5: {
                // Kind 5 resets the editor for a new script: the three switches are turned off,
                // and the name field and title take the file name from payload.
                BashEditor editor = ((NewScriptTask) this.target).editor;
                editor.autostartSwitch.setChecked(false);
                editor.autostartRunSwitch.setChecked(false);
                editor.rootSwitch.setChecked(false);
                editor.resetState();
                String fileName = (String) this.payload;
                editor.nameEdit.setText(fileName);
                editor.dirty = false;
                editor.setTitle(fileName);
                String shell = ActivityUtils.getShellPath();
                // The initial text is a shebang line for the device shell; a shell path of /bin/sh
                // gives "#!/bin/sh" followed by a newline.
                editor.loadText("#!" + shell + "\n");
                return;
            }
            case 6: {
                // Kind 6 passes the loaded typeface to the request's callback; when no callback is
                // set, the typeface is simply not delivered.
                TypefaceRequest request = (TypefaceRequest) this.payload;
                Typeface typeface = (Typeface) this.target;
                SharedCallbacks callback = (SharedCallbacks) request.callback;
                if (callback != null) {
                    callback.onTypefaceReady(typeface);
                }
                return;
            }
            case 7:
                // mLock, mAreConstraintsUnmet and mFuture are package-private in work-runtime.
                synchronized (LibraryFields.get(this.target, ConstraintTrackingWorker.class, "mLock")) {
                    boolean constraintsUnmet = (Boolean) LibraryFields.get(this.target, ConstraintTrackingWorker.class, "mAreConstraintsUnmet");
                    SettableFuture future = (SettableFuture) LibraryFields.get(this.target, ConstraintTrackingWorker.class, "mFuture");
                    // With constraints unmet, the worker's future completes with Result.retry();
                    // otherwise setFuture makes it finish with whatever the delegate future in
                    // payload yields.
                    if (constraintsUnmet) {
                        future.set(ListenableWorker.Result.retry());
                    } else {
                        future.setFuture((ListenableFuture) this.payload);
                    }
                }
                return;
            case 8: {
                // Kind 8 starts one batch of change animations: each old view moves toward the new
                // position while fading to alpha 0, and each new view animates to zero translation
                // and alpha 1.
                ChangeAnimator animator = (ChangeAnimator) this.target;
                ArrayList changes = (ArrayList) this.payload;
                int size = changes.size();
                while (count < size) {
                    ChangeRecord change = (ChangeRecord) changes.get(count);
                    count++;
                    ArrayList running = animator.changeAnimations;
                    long duration = animator.changeDuration;
                    RecyclerView.ViewHolder oldHolder = change.oldHolder;
                    // Either holder may be null, and only the views that exist are animated.
                    View view = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = change.newHolder;
                    View itemView = newHolder == null ? null : newHolder.itemView;
                    if (view != null) {
                        ViewPropertyAnimator oldAnimation = view.animate().setDuration(duration);
                        // Each holder is added to changeAnimations before its animation starts,
                        // and its listener gets the record, the animator and the view.
                        running.add(change.oldHolder);
                        // The offset is the move between positions; fromX 10 and toX 40 shift the
                        // old view 30 pixels right.
                        oldAnimation.translationX((float) (change.toX - change.fromX));
                        oldAnimation.translationY((float) (change.toY - change.fromY));
                        oldAnimation.alpha(0.0f).setListener(new ChangeAnimationListener(animator, change, oldAnimation, view, (byte) 0)).start();
                    }
                    if (itemView != null) {
                        ViewPropertyAnimator newAnimation = itemView.animate();
                        running.add(change.newHolder);
                        ViewPropertyAnimator translated = newAnimation.translationX(0.0f);
                        translated.translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimationListener(animator, change, newAnimation, itemView, (byte) 1)).start();
                    }
                }
                // After every animation in the batch has started, the list is emptied and dropped
                // from the animator's list of pending batches.
                changes.clear();
                animator.changesLists.remove(changes);
                return;
            }
            case 9: {
                // Kind 9 acts only if the operation is still listed, so an operation removed
                // earlier gets no final state applied.
                ArrayList operations = (ArrayList) this.payload;
                PendingOperation operation = (PendingOperation) this.target;
                if (operations.contains(operation)) {
                    operations.remove(operation);
                    View view = operation.fragment.getView();
                    ViewStates.apply(operation.finalState, view);
                }
                return;
            }
            case 10: {
                // The target here is the kind 11 runnable that posted this one, so its own target
                // is the HelpCommands screen.
                HelpCommands helpCommands = (HelpCommands) ((SwitchRunnable) this.target).target;
                int state = HelpCommands.STATE_DEFAULT;
                // Hides the progress indicator and reports the command name in payload as the
                // result, which is used when no help text was found.
                helpCommands.showProgress(false);
                helpCommands.sendCommandResult((String) this.payload);
                return;
            }
            case 11:
                try {
                    // Kind 11 runs "<command> --help" in a shell with a 30000 ms timeout, then the
                    // bare command if that printed nothing, and posts the outcome to the UI
                    // thread.
                    Context applicationContext = ((HelpCommands) this.target).getApplicationContext();
                    ShellConfig options = new ShellConfig("HelpCommands", 1, false);
                    options.timeoutMs = 30000;
                    // For payload "ls" this runs "ls --help" first and then "ls".
                    String output = ShellSession.execCommand(options, ((String) this.payload) + " --help").output.toString();
                    if (TextUtils.isEmpty(output)) {
                        output = ShellSession.execCommand(options, ((String) this.payload) + "").output.toString();
                    }
                    boolean empty = TextUtils.isEmpty(output);
                    HelpCommands helpCommands = (HelpCommands) this.target;
                    // Text found goes to a kind 3 DispatchRunnable with the context, the output
                    // and the command; no text posts kind 10, which reports only the command name.
                    if (!empty) {
                        UiThreads.post(helpCommands, new DispatchRunnable(this, applicationContext, output, (String) this.payload, (byte) 3));
                        return;
                    }
                    UiThreads.post(helpCommands, new SwitchRunnable((byte) 10, this, (String) this.payload, false));
                    return;
                } catch (Exception e) {
                    // Any exception from the shell runs posts a kind 10 ConfigLauncher for the
                    // same command instead.
                    UiThreads.post((HelpCommands) this.target, new ConfigLauncher((byte) 10, this, (String) this.payload, false));
                }
                return;
            case 12:
                // Kind 12 runs tasks from a limited-parallelism dispatcher: payload starts as the
                // first task and is replaced by each next one until nextTask returns null.
                try {
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable e) {
                            // A failing task is passed to the error handler and the loop goes on,
                            // so one bad task does not stop the worker.
                            ErrorHandlers.handle(EmptyContext.INSTANCE, e);
                        }
                        Runnable runnable = ((LimitedQueueDispatcher) this.target).nextTask();
                        if (runnable == null) {
                            return;
                        }
                        this.payload = runnable;
                        // After 16 tasks the worker checks whether the dispatcher wants the thread
                        // back and, if so, re-dispatches itself and returns; since count is not
                        // reset, the check is repeated after every later task while that answer
                        // stays no.
                        if (++count >= 16) {
                            LimitedQueueDispatcher limiter = (LimitedQueueDispatcher) this.target;
                            if (SharedCallbacks.isDispatchNeeded(limiter.dispatcher, limiter)) {
                                SharedCallbacks.dispatch(limiter.dispatcher, limiter, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Task failures are caught inside, so this handles a Throwable from nextTask
                    // or the dispatch calls: the running-worker count drops under workerLock
                    // before the Throwable is rethrown.
                    LimitedQueueDispatcher limiter = (LimitedQueueDispatcher) this.target;
                    synchronized (limiter.workerLock) {
                        LimitedQueueDispatcher.RUNNING_WORKERS.decrementAndGet(limiter);
                    }
                    throw e;
                }
            // Kind 13 starts the session and, when autostartRun is set, polls every 100 ms until
            // its state reaches 3; an interrupt ends the wait early.
            case 13:
                ((AppSession) this.payload).start();
                if (((SessionCommand) this.target).autostartRun) {
                    while (((AppSession) this.payload).state != 3) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    // Rechecked because an interrupt can end the wait before state 3; only then
                    // are the prompt, the script path and a newline echoed and the script file
                    // run.
                    if (((AppSession) this.payload).state == 3) {
                        String path = ActivityUtils.normalizePath(((SessionCommand) this.target).path);
                        ShellSession shell = ((AppSession) this.payload).process;
                        // A session without a shell process echoes an empty prompt.
                        String prompt = shell != null ? shell.prompt : "";
                        ((AppSession) this.payload).write(prompt);
                        ((AppSession) this.payload).write(path);
                        ((AppSession) this.payload).write("\n");
                        ((AppSession) this.payload).runScript(new File(path));
                    }
                    return;
                }
                return;
            // Kind 14 hands the event data to its receiver.
            case 14:
                ((EventReceiver) this.target).receive((EventData) this.payload);
                return;
            // Kind 15 drains a serial executor; an Error escaping the drain resets the state to 1
            // (IDLE) under the queue lock so a later submission can start a new worker, then it is
            // rethrown.
            case 15:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialExecutor) this.target).queue) {
                        ((SerialExecutor) this.target).state = 1;
                    }
                    throw e;
                }
            case 16: {
                // Kind 16 drops the operation from both the pending and the running lists;
                // removing an operation that is already gone from the pending ArrayList has no
                // effect.
                EffectsController controller = (EffectsController) this.target;
                ArrayList pending = controller.pendingOperations;
                PendingOperation operation = (PendingOperation) this.payload;
                pending.remove(operation);
                controller.runningOperations.remove(operation);
                return;
            }
            case 17: {
                TerminalFragment fragment = (TerminalFragment) this.target;
                // Output is appended only while the fragment is attached to an activity, reports
                // itself active and has an output view, and the view then scrolls if needed.
                if (fragment.getActivity() != null && fragment.isFragmentActive()) {
                    XShellOutputView outputView = fragment.outText;
                    if (outputView != null) {
                        outputView.appendText((CharSequence) this.payload, -1, 0);
                        fragment.autoScrollIfNeeded();
                    }
                }
                return;
            }
            case 18:
                // Kind 18 moves session output to the UI thread by wrapping it in a kind 17
                // runnable aimed at the listener's host fragment; without a listener the text is
                // dropped.
                if (((AppSession) this.target).listener != null) {
                    ItemClickListener history = ((AppSession) this.target).listener;
                    CharSequence text = (CharSequence) this.payload;
                    TerminalFragment runner = (TerminalFragment) history.host;
                    runner.runOnUi(new SwitchRunnable((byte) 17, runner, text, false));
                }
                return;
            case 19: {
                // Kind 19 writes payload as a one-line command list to the session's shell; a
                // session without a process ignores it.
                ShellSession shell = ((AppSession) this.target).process;
                if (shell != null) {
                    shell.writeCommand(Collections.singletonList((String) this.payload));
                }
                return;
            }
            case 20: {
                // Kind 20 shows the text as a hint when it is wider than the field at 12sp (unit 2
                // is TypedValue.COMPLEX_UNIT_SP) or when touch exploration is on.
                EditText editText = (EditText) this.payload;
                String text = (String) this.target;
                Paint textPaint = new TextPaint(1);
                textPaint.setTypeface(editText.getTypeface());
                textPaint.setTextSize(TypedValue.applyDimension(2, 12.0f, editText.getResources().getDisplayMetrics()));
                // Width left for text after compound padding; a 300 px field with 20 and 40 px
                // padding leaves 240 px.
                int availableWidth = (editText.getWidth() - editText.getCompoundPaddingLeft()) - editText.getCompoundPaddingRight();
                // Text that fits returns early unless touch exploration is enabled; a missing
                // accessibility manager counts as disabled.
                if (textPaint.measureText(text) <= ((float) availableWidth)) {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) editText.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibilityManager == null || !accessibilityManager.isTouchExplorationEnabled()) {
                        return;
                    }
                }
                Hints.show(text);
                return;
            }
            case 21: {
                // Kind 21 takes the ForegroundInfo from payload, marks the worker as running in
                // the foreground and starts a foreground task on the updater's executor.
                ForegroundTask task = (ForegroundTask) this.target;
                SettableResult result = task.result;
                ListenableWorker worker = task.worker;
                WorkSpecRecord workSpec = task.workSpec;
                try {
                    ForegroundInfo info = (ForegroundInfo) ((SettableResult) this.payload).get();
                    // A worker marked important must provide ForegroundInfo, so null fails the
                    // result through the catch below.
                    if (info == null) {
                        String message = "Worker was marked important (" + workSpec.workerClassName + ") but did not provide ForegroundInfo";
                        throw new IllegalStateException(message);
                    }
                    WorkLogger logger = WorkLogger.get();
                    int tag = ForegroundTask.tagIndex;
                    String workerClassName = workSpec.workerClassName;
                    logger.debug();
                    worker.setRunInForeground(true);
                    ForegroundStarter updater = task.foregroundUpdater;
                    Context context = task.context;
                    UUID id = worker.getId();
                    SettableResult started = new SettableResult();
                    TaskExecutorApi executor = updater.executor;
                    ForegroundStartTask startTask = new ForegroundStartTask(updater, started, id, info, context, (byte) 1);
                    ((BackgroundExecutor) executor).execute(startTask);
                    // The task's result finishes when the started future does, and any Throwable
                    // in this block fails the result instead.
                    result.setFuture(started);
                } catch (Throwable e) {
                    result.setException(e);
                }
                return;
            }
            case 22: {
                // Kind 22 handles a client's connection result; nothing happens if the manager no
                // longer holds a connection for the API key.
                ConnectionResult connectionResult = (ConnectionResult) this.payload;
                ClientCallbacks callbacks = (ClientCallbacks) this.target;
                ApiManager manager = (ApiManager) callbacks.manager;
                Api.Client client = (Api.Client) callbacks.client;
                ApiConnection connection = (ApiConnection) manager.connections.get((ApiKey) callbacks.apiKey);
                if (connection != null) {
                    if (connectionResult.isSuccess()) {
                        callbacks.connected = true;
                        // A client that needs no sign-in asks for the service with no account
                        // accessor; a SecurityException disconnects it and reports a failure with
                        // code 10.
                        if (!client.requiresSignIn()) {
                            try {
                                Set scopes = client.requiresSignIn() ? client.getScopesForConnectionlessNonSignIn() : Collections.EMPTY_SET;
                                client.getRemoteService(null, scopes);
                            } catch (SecurityException e) {
                                client.disconnect("Failed to get service from broker.");
                                connection.onFailure(new ConnectionResult(10, null, null), null);
                            }
                        } else if (callbacks.connected) {
                            IAccountAccessor accessor = (IAccountAccessor) callbacks.accountAccessor;
                            if (accessor != null) {
                                Set scopes = (Set) callbacks.scopes;
                                client.getRemoteService(accessor, scopes);
                            }
                        }
                    } else {
                        connection.onFailure(connectionResult, null);
                    }
                }
                return;
            }
            case 23: {
                // Kind 23 handles a sign-in response and stores the resolved accessor and scopes
                // for the client callbacks; each path that ends normally disconnects the sign-in
                // client.
                SignInCallbacks callbacks = (SignInCallbacks) this.target;
                zak response = (zak) this.payload;
                ConnectionResult connectionResult = response.zaa();
                if (connectionResult.isSuccess()) {
                    zav resolveResponse = response.zab();
                    Preconditions.checkNotNull(resolveResponse);
                    ConnectionResult resolveResult = resolveResponse.zaa();
                    // A successful sign-in whose account resolve failed reports the resolve result
                    // and disconnects at once.
                    if (!resolveResult.isSuccess()) {
                        String description = String.valueOf(resolveResult);
                        new Exception();
                        "Sign-in succeeded with resolve account failure: ".concat(description);
                        callbacks.clientCallbacks.reportFailure(resolveResult);
                        callbacks.signInClient.disconnect();
                        return;
                    }
                    ClientCallbacks clientCallbacks = callbacks.clientCallbacks;
                    // The response turns its binder into the local accessor or a proxy of the remote one.
                    IAccountAccessor accessor = resolveResponse.zab();
                    Set scopes = callbacks.scopes;
                    // A missing accessor or missing scopes is reported as a failure with code 4.
                    if (accessor != null && scopes != null) {
                        clientCallbacks.accountAccessor = accessor;
                        clientCallbacks.scopes = scopes;
                        // Connection and sign-in can finish in either order: if the client is
                        // connected, the service is requested now, otherwise kind 22 uses the
                        // stored values later.
                        if (clientCallbacks.connected) {
                            ((Api.Client) clientCallbacks.client).getRemoteService(accessor, scopes);
                        }
                    } else {
                        new Exception();
                        clientCallbacks.reportFailure(new ConnectionResult(4, null, null));
                    }
                } else {
                    callbacks.clientCallbacks.reportFailure(connectionResult);
                }
                callbacks.signInClient.disconnect();
                return;
            }
            // Kind 24 removes the target key from the payload registration's registry entries.
            case 24:
                ((Registry) ((ListenerRegistration) this.payload).registry).entries.remove((String) this.target);
                return;
            case 25: {
                Sender sender = (Sender) this.payload;
                // Kind 25 takes the first array slot; a null item is skipped, otherwise it is
                // wrapped and put at the front of the outbox under its lock, ahead of entries
                // already queued.
                Payload item = ((Payload[]) this.target)[0];
                if (item != null) {
                    Outbox outbox = sender.outbox;
                    Envelope envelope = Envelopes.wrap(item);
                    synchronized (outbox) {
                        outbox.entries.addFirst(envelope);
                    }
                }
                return;
            }
            // Kind 26 sends a request carrying the result; see dispatchResult.
            case 26:
                dispatchResult();
                return;
            case 27: {
                // Kind 27 removes the view from the window manager only while it still has a
                // parent, ignores a RuntimeException from the removal, and clears tail either way.
                SessionManager manager = (SessionManager) this.payload;
                View view = (View) this.target;
                try {
                    if (view.getParent() != null) {
                        ((WindowManager) manager.handle).removeView(view);
                    }
                } catch (RuntimeException e) {
                }
                manager.tail = null;
                return;
            }
            // Kind 28 runs the target string as JavaScript in the host's web view and discards the
            // result.
            case 28:
                ((WebHost) ((WebBridge) this.payload).host).webView.evaluateJavascript((String) this.target, null);
                return;
            // Every kind not listed above lands here, subscribing a HistoryStore over the holder's
            // reference together with a kind 26 CallbackStub.
            default: {
                ReferenceHolder holder = (ReferenceHolder) this.payload;
                EventSource source = (EventSource) this.target;
                AtomicReference reference = holder.reference;
                source.subscribe(new HistoryStore(reference), new CallbackStub((byte) 26));
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 appends the listener to a helper named after this class, kind 15 describes the
        // executor worker, and all other kinds use Object.toString.
        byte kind = this.kind;
        if (kind == 0) {
            SessionManager helper = new SessionManager(SwitchRunnable.class.getSimpleName());
            FutureCallback listener = (FutureCallback) this.target;
            LinkedValue entry = new LinkedValue((byte) 22, false);
            ((LinkedValue) helper.tail).next = entry;
            helper.tail = entry;
            entry.value = listener;
            return helper.toString();
        } else if (kind != 15) {
            return super.toString();
        } else {
            Runnable running = (Runnable) this.payload;
            if (running != null) {
                return "SequentialExecutorWorker{running=" + running + "}";
            }
            StringBuilder builder = new StringBuilder();
            builder.append("SequentialExecutorWorker{state=");
            int state = ((SerialExecutor) this.target).state;
            // States map 1 to IDLE, 2 to QUEUING, 3 to QUEUED and 4 to RUNNING, and any other
            // value prints "null"; state 2 gives "SequentialExecutorWorker{state=QUEUING}".
            builder.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE");
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * General form: any kind with payload first and target second.
     */
    public SwitchRunnable(Object payload, Object target, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Same as the form above with kind first and target before payload; kinds 10 and 17 are built
     * this way.
     */
    public SwitchRunnable(byte kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Kind 15 worker for the executor; payload stays null until drainQueue stores the task it is
     * running.
     */
    public SwitchRunnable(SerialExecutor executor) {
        kind = 15;
        this.target = executor;
    }

    /**
     * Kind 13: run() starts the session and, if the command asks for it, runs the command's path
     * as a script.
     */
    public SwitchRunnable(AppSession session, SessionCommand command, String script) {
        kind = 13;
        this.payload = session;
        this.target = command;
    }
}
