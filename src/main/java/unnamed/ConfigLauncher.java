/*
 * Bundles many small deferred actions into one Runnable. The kind byte, fixed at construction,
 * picks the branch of run, and source and payload are that branch's two operands, cast to whatever
 * types the branch expects. Callers hand an instance to an executor, handler or view post and
 * never change it afterwards, except that kind 11 also carries a position. A mismatch between kind
 * and operand types surfaces only when run casts them. Only kind 0 has its own toString; every
 * other kind uses Object's.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;

import com.belromex.aeview.AEWebView;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.ScriptsActivity;
import com.belromex.qute.ui.SettingsActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigLauncher implements Runnable {
  public final byte kind;
  public final Object source;
  public final Object payload;
  /** Kind 11 alone: the swipe direction handed to the owner's callback. */
  public int position;

  /**
   * Kind 23: source is the WorkRunner that takes the result, and payload is the future holding it.
   */
  public ConfigLauncher(WorkRunner runner, ResultFuture future, String label) {
    this.kind = 23;
    source = runner;
    payload = future;
  }

  /**
   * The operand order here is payload first, then source, then kind.
   */
  public ConfigLauncher(Object payload, Object source, byte kind) {
    this.kind = kind;
    this.payload = payload;
    this.source = source;
  }

  /**
   * Fills the same fields as the other general constructor, with kind given first.
   */
  public ConfigLauncher(byte kind, Object source, Object payload, boolean marker) {
    this.kind = kind;
    this.payload = payload;
    this.source = source;
  }

  /**
   * Always kind 11; position is handed to the owner's callback once the swiped item settles.
   */
  public ConfigLauncher(ItemOwner owner, ItemHolder holder, int position) {
    this.kind = 11;
    source = owner;
    payload = holder;
    this.position = position;
  }

  @Override
  public final void run() {
    byte kind = this.kind;
    Object payload = this.payload;
    Object source = this.source;
    // Each branch returns on its own; none falls through into the next case.
    switch (kind) {
      // Kind 0 delivers a finished future to a FutureCallback, so the future must already be done
      // when this runs. A failure found by the internal fast path is reported without calling
      // getDone.
      case 0: {
        FutureCallback callback = (FutureCallback) source;
        ListenableFuture future = (ListenableFuture) payload;
        if (future instanceof InternalFutureFailureAccess) {
          Throwable failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
          if (failure != null) {
            callback.onFailure(failure);
            return;
          }
        }
        Object value;
        try {
          // ExecutionException is unwrapped to its cause. Any other throwable, such as a
          // CancellationException from a cancelled future, is passed on as is, and onSuccess runs
          // only when getDone returns.
          value = Futures.getDone(future);
        } catch (ExecutionException e) {
          callback.onFailure(e.getCause());
          return;
        } catch (Throwable e) {
          callback.onFailure(e);
          return;
        }
        callback.onSuccess(value);
        return;
      }
      case 1: {
        // Kind 1: before the page has loaded, nothing is pushed and pendingLoad records that a
        // push is owed. Once the page is loaded, the progress bar is shown if there is one, and
        // the payload string is pushed along with the view's current text.
        AEWebView webView = (AEWebView) source;
        if (!webView.pageLoaded) {
          webView.pendingLoad = true;
        } else {
          View view = webView.progressBar;
          if (view != null) {
            view.setVisibility(View.VISIBLE);
          }
          webView.pushText(webView.text, (String) payload);
        }
        return;
      }
      // Kind 2 only records the token on the callbacks object; nothing else is triggered.
      case 2:
        ((RecreationCallbacks) payload).recreatingToken = source;
        return;
      case 3: {
        Method method;
        Object token = source;
        Object target = payload;
        try {
          // Kind 3 stops the target by reflection. It prefers the three-argument stop that takes a
          // reason string and falls back to the two-argument stop when that method was not found.
          if ((method = ReflectionCache.stopWithReason) != null) {
            method.invoke(target, token, Boolean.FALSE, "AppCompat recreation");
          } else {
            ReflectionCache.stop.invoke(target, token, Boolean.FALSE);
          }
        } catch (RuntimeException e) {
          // only a plain "Unable to stop" failure is passed on
          if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
            throw e;
          }
        } catch (Throwable ignored) {
        }
        // Every other failure, including subclasses of RuntimeException, is dropped here.
        return;
      }
      case 4:
        try {
          // Kinds 4 and 5 start an ads SDK from the AdManager's context with a callback that keeps
          // this launcher and the init task. Any exception from initialize is swallowed without
          // telling the task.
          MobileAds.initialize(((AdManager) source).context, new AdInitCallback(this, (AdAdapterInitTask) payload));
          return;
        } catch (Exception unused) {
          return;
        }
      case 5:
        try {
          // Same as kind 4 for the second ads SDK, with a callback of kind 2.
          com.yandex.mobile.ads.common.MobileAds.initialize(((AdManager) source).context, new YandexInitCallback(this, (AdAdapterInitTask) payload, (byte) 2));
          return;
        } catch (Exception unused) {
          return;
        }
      case 6: {
        // Example: if lists of generation 3 and then 4 were submitted, a late result for 3 meets
        // maxScheduledGeneration 4 and is dropped.
        DiffTask task = (DiffTask) source;
        ListDiffer holder = task.differ;
        // only the latest submitted list is applied
        if (holder.maxScheduledGeneration == task.generation) {
          List<Object> list = (List<Object>) task.newList;
          DiffUtil.DiffResult result = (DiffUtil.DiffResult) payload;
          Runnable runnable = task.commitCallback;
          List<Object> previousList = holder.readOnlyList;
          // currentList and readOnlyList are replaced before updates are dispatched, so update
          // callbacks that read the list already see the new one.
          holder.currentList = list;
          holder.readOnlyList = Collections.unmodifiableList(list);
          result.dispatchUpdatesTo(holder.updateCallback);
          // Listeners get the list that was current before the swap, plus the commit callback from
          // the task.
          holder.notifyListeners(previousList, runnable);
        }
        return;
      }
      case 7: {
        ProgressTask task = (ProgressTask) source;
        BashEditor editor = task.editor;
        int flag = BashEditor.FLAG_NONE;
        // Kind 7 hides the indicator before the result is handled, so it is hidden even if
        // onLoadResult throws.
        CircularProgressIndicator progress = editor.progressIndicator;
        if (progress != null) {
          ProgressHelper.setVisible(progress, false);
        }
        task.onLoadResult((TextLoaderResult) payload);
        return;
      }
      case 8: {
        ArrayList<BindingItem> items = (ArrayList<BindingItem>) payload;
        for (BindingItem item : items) {
          // Kind 8 reads the owner's current value anew for each item, stores it on the item and
          // dispatches it to that item's target.
          item.value = ((BindingOwner) source).currentValue;
          item.dispatch(item.target, item.value);
        }
        return;
      }
      case 9: {
        WorkLogger logger = WorkLogger.get();
        int marker = ServiceBridge.MARKER;
        // Kind 9 wraps its single record in a one-element array, the form the scheduler takes.
        WorkSpecRecord[] taskItems = {(WorkSpecRecord) payload};
        logger.debug();
        ((ServiceBridge) source).scheduler.schedule(taskItems);
        return;
      }
      case 10: {
        HelpCommands helpCommands = (HelpCommands) ((SwitchRunnable) source).target;
        int state = HelpCommands.STATE_DEFAULT;
        // Kind 10 hides the progress view before passing the command output to the screen.
        helpCommands.showProgress(false);
        helpCommands.sendCommandResult((String) payload);
        return;
      }
      case 11: {
        ItemHolder holder = (ItemHolder) payload;
        ItemOwner owner = (ItemOwner) source;
        RecyclerView recyclerView = owner.recyclerView;
        // shouldPost becomes false only when the item animator is idle and every recover animation
        // has finished; the swipe is then reported. Otherwise the runnable posts itself again.
        boolean shouldPost = true;
        // Nothing is reported and nothing is reposted when the list is missing or detached, the
        // holder awaits cleanup, or its view holder has no adapter position (-1). In those cases
        // the swipe is simply dropped.
        if (recyclerView != null && recyclerView.isAttachedToWindow() && !holder.pendingCleanup && holder.viewHolder.getAbsoluteAdapterPosition() != -1) {
          RecyclerView.ItemAnimator itemAnimator = owner.recyclerView.getItemAnimator();
          if (itemAnimator == null || !itemAnimator.isRunning()) {
            ArrayList<ItemHolder> arrayList = owner.recoverAnimations;
            int size = arrayList.size();
            int index = 0;
            while (true) {
              if (index >= size) {
                shouldPost = false;
                break;
              }
              if (!arrayList.get(index).finished) {
                break;
              }
              index++;
            }
          }
          // try again later while animations are still running
          if (shouldPost) {
            owner.recyclerView.post(this);
            return;
          }
          owner.callback.onSwiped(holder.viewHolder, position);
          return;
        }
        return;
      }
      case 12: {
        ArrayList<SessionCommand> configs = (ArrayList<SessionCommand>) payload;
        MainActivity activity = (MainActivity) source;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // Nothing is added once the activity is finishing or destroyed, or its fragment manager is.
        if (!activity.isFinishing() && !activity.isDestroyed() && !supportFragmentManager.isDestroyed()) {
          // At most 50 sessions exist in total. With 48 open and 5 configs, max is min(2, 5) = 2,
          // so two tabs are added and the limit toast shows. With 50 or more open, max clamps to
          // 0.
          int max = Math.max(0, Math.min(50 - TerminalSessions.getInstance().sessions.size(), configs.size()));
          for (int index = 0; index < max; index++) {
            String sessionId = TerminalSessions.newSessionId();
            SessionCommand shortcut = configs.get(index);
            activity.addTab(shortcut, sessionId);
          }
          if (max < configs.size()) {
            String message = activity.getString(R.string.app_session_limit_reached);
            ToastUtils.show(message);
          }
          // Pending fragment transactions run first so the new tab's fragment exists before the
          // last tab is selected.
          if (max > 0) {
            supportFragmentManager.executePendingTransactions();
            activity.showTab(activity.tabAdapter.tabs.size() - 1);
          }
        }
        return;
      }
      // Kind 13 hands source to the Consumer held in payload.
      case 13:
        ((java.util.function.Consumer) payload).accept(source);
        return;
      case 14: {
        SessionCommand config = (SessionCommand) payload;
        int sortMode = ScriptsActivity.INITIAL_SORT_MODE;
        String extension = ".sh";
        File scriptsDir = ActivityUtils.getQuteDirectory();
        String sourcePath = ActivityUtils.normalizePath(config.path);
        boolean copied = false;
        copyBlock:
        {
          // Copying needs the scripts directory, a non-empty normalized path and an existing
          // regular file; otherwise copied stays false.
          if (scriptsDir != null && !TextUtils.isEmpty(sourcePath) && new File(sourcePath).isFile()) {
            String name = config.name;
            // Only a .sh name keeps its extension after the number: build.sh yields build-2.sh,
            // build-3.sh and so on, while notes yields notes-2.
            if (!name.endsWith(".sh")) {
              extension = "";
            }
            String baseName = name.substring(0, name.length() - extension.length());
            ScriptManager registry = new ScriptManager((byte) 0);
            String newName;
            File file;
            // Numbering starts at 2. A name is skipped if a file with that name exists or the
            // script registry already holds it.
            int suffix = 2;
            // pick the first numbered name that is not taken yet
            do {
              newName = baseName + "-" + suffix + extension;
              file = new File(scriptsDir, newName);
              suffix++;
            } while (file.exists() || registry.scripts.containsKey(newName));
            // Files.copy without options refuses an existing target, so a file created between the
            // check and the copy also ends up here. Any copy failure leaves copied false and skips
            // saving.
            try {
              Files.copy(new File(sourcePath).toPath(), file.toPath());
            } catch (Exception e) {
              break copyBlock;
            }
            // The copy keeps the original's root flag and starts with autostart and autostart-run
            // off.
            SessionCommand duplicate = new SessionCommand();
            duplicate.name = newName;
            duplicate.path = file.getAbsolutePath();
            duplicate.root = config.root;
            duplicate.autostart = false;
            duplicate.autostartRun = false;
            ScriptEntry shellSettings = new ScriptEntry(newName);
            shellSettings.command = duplicate;
            // The new entry is saved under the new name only after the file copy succeeded.
            shellSettings.save();
            copied = true;
          }
        }
        // The outcome is always reported on the UI thread, whether or not a copy was made.
        TaskRunner.runOnUi((ScriptsActivity) source, new AlertCallback(this, copied, (byte) 1));
        return;
      }
      case 15: {
        // Kind 15 counts the latch down in finally, so a thread waiting on it is released even
        // when the runnable throws.
        java.util.concurrent.CountDownLatch latch = (java.util.concurrent.CountDownLatch) payload;
        try {
          ((Runnable) source).run();
          return;
        } finally {
          latch.countDown();
        }
      }
      case 16: {
        SettingsActivity activity = (SettingsActivity) source;
        // Kind 16 checks the typed number only while the activity is alive; an empty field raises
        // no error.
        if (ActivityUtils.isActivityAlive(activity)) {
          EditText editText = (EditText) payload;
          int selection = SettingsActivity.DEFAULT_SELECTION;
          String trim = editText.getText().toString().trim();
          if (!trim.isEmpty()) {
            int value = -1;
            try {
              // Text that is not a number leaves value at -1, which fails the range check. So 9,
              // 5001 and abc all get the error, while 10 and 5000 pass.
              value = Integer.parseInt(trim);
            } catch (NumberFormatException ignored) {
            }
            if (value < 10 || value > 5000) {
              ActivityUtils.setFieldError(editText, activity.getString(R.string.app_inv_range, 10, 5000));
            }
          }
        }
        return;
      }
      case 17: {
        ArrayList items = ((EffectsController) source).pendingOperations;
        PendingOperation record = (PendingOperation) payload;
        // Kind 17 applies the final view state only while the operation is still in the pending
        // list; one already removed is left alone.
        if (items.contains(record)) {
          ViewStates.apply(record.finalState, record.fragment.getView());
        }
        return;
      }
      case 18: {
        String text = (String) payload;
        TerminalFragment fragment = (TerminalFragment) source;
        if (fragment.hintText != null) {
          // Null or empty text hides the hint with INVISIBLE, which keeps its layout space; the
          // text is set either way.
          if (TextUtils.isEmpty(text)) {
            fragment.hintText.setVisibility(View.INVISIBLE);
          } else {
            fragment.hintText.setVisibility(View.VISIBLE);
          }
          fragment.hintText.setText(text);
        }
        return;
      }
      case 19: {
        TerminalFragment terminalFragment = ((DelayedAction) source).fragment;
        // Kind 19 does nothing when the fragment has no input view.
        if (terminalFragment.cmdText != null) {
          // The suggestions are replaced with the payload list before the view is refreshed.
          terminalFragment.qSuggs = (LinkedList) payload;
          terminalFragment.updateSuggestions();
          String input = terminalFragment.cmdText.getText().toString();
          // re-append the text so the cursor stays at the end
          if (!TextUtils.isEmpty(input) && terminalFragment.cmdText.getSelectionStart() == input.length()) {
            TextView inputView = terminalFragment.cmdText;
            if (inputView != null) {
              inputView.setText("");
              terminalFragment.cmdText.append(input);
            }
          }
        }
        return;
      }
      case 20:
        try {
          AppSession session = (AppSession) source;
          ShellSession shell = (ShellSession) payload;
          // Kind 20 tears a session down: the shell is stopped with its own errors ignored, then
          // the runner is cancelled and the output buffer emptied. Any other exception ends the
          // teardown early without being reported.
          if (shell != null) {
            try {
              shell.stop();
            } catch (Exception ignored) {
            }
          }
          TaskRunner runner = session.runner;
          if (runner != null) {
            runner.cancel();
          }
          // The clear holds the monitor of outputBuffer itself.
          synchronized (session.outputBuffer) {
            session.outputBuffer.clear();
          }
          return;
        } catch (Exception ignored) {
          return;
        }
      case 21: {
        // Kind 21 runs the script file only when the session has a shell process.
        ShellSession shell = ((AppSession) source).process;
        if (shell != null) {
          try {
            shell.runScript((File) payload);
            return;
          } catch (Exception e) {
            ((AppSession) source).setState(7);
            // On failure, the session state becomes 7 and the message, ending in a newline, is
            // posted to the session's handler as a kind 18 action.
            String message = "Error: " + e.getMessage() + "\n";
            AppSession session = (AppSession) source;
            session.handler.post(new SwitchRunnable((byte) 18, session, message, false));
            return;
          }
        } else {
          return;
        }
      }
      case 22: {
        // Kind 22 links the payload future to the worker's foreground info future.
        WorkerHolder holder = (WorkerHolder) source;
        ((ResultFuture) payload).setFuture(holder.worker.getForegroundInfoAsync());
        return;
      }
      case 23: {
        WorkRunner runner = (WorkRunner) source;
        try {
          Exception failure;
          try {
            // Kind 23 reads the already completed future. onFinished in the finally block runs on
            // every path, including the early returns.
            ListenableWorker.Result result = (ListenableWorker.Result) ((ResultFuture) payload).get();
            // A null result is only logged, and runner.result keeps its previous value.
            if (result == null) {
              WorkLogger logger = WorkLogger.get();
              int marker = WorkRunner.LOG_MARKER;
              String workerName = runner.spec.workerClassName;
              logger.error();
              return;
            }
            WorkLogger logger = WorkLogger.get();
            int marker = WorkRunner.LOG_MARKER;
            String.format("%s returned a %s result.", runner.spec.workerClassName, result);
            logger.debug();
            runner.result = result;
            return;
          } catch (CancellationException e) {
            WorkLogger logger = WorkLogger.get();
            int marker = WorkRunner.LOG_MARKER;
            logger.warn(e);
            return;
          } catch (InterruptedException e) {
            failure = e;
          } catch (ExecutionException e) {
            failure = e;
          }
          // Interrupted and execution failures share this error log.
          WorkLogger logger = WorkLogger.get();
          int marker = WorkRunner.LOG_MARKER;
          logger.error(failure);
        } finally {
          runner.onFinished();
        }
        return;
      }
      case 24: {
        ResultBundle bundle = (ResultBundle) payload;
        ResultSource resultSource = (ResultSource) source;
        ResultHolder holder = (ResultHolder) bundle.holder;
        // Kind 24 works only when the bundle has a holder. Bytes that fail to parse end the run
        // silently.
        if (holder != null) {
          ListenerGroup group = (ListenerGroup) holder.group;
          ProtoMessage genericMessage;
          try {
            byte[] bytes = resultSource.bytes;
            ProtoExtensions registry = ProtoExtensions.empty();
            int size = ProtoSizes.DEFAULT;
            genericMessage = ProtoMessage.parseFrom(bytes, ProtoExtensions.empty());
          } catch (ProtoParseException e) {
            return;
          }
          // updated makes group.callback fire at most once per run, however many listeners report
          // a change.
          boolean updated = false;
          for (ProtoListener listener : group.registry.listeners) {
            Collection<String> keys = genericMessage.getKeys();
            boolean changed = false;
            KeyedRegistry fields = ProtoField.REGISTRY;
            if (keys != null && !keys.isEmpty()) {
              boolean anyChanged = false;
              for (String key : keys) {
                FieldEntry entry = fields.entries.get(key);
                if (entry != null) {
                  ProtoField protoField = entry.field;
                  boolean stale;
                  // changed becomes true only through a key whose field is disabled; enabled
                  // fields never set it.
                  if (!protoField.enabled) {
                    stale = true;
                  } else {
                    ProtoCounter counter = protoField.counter;
                    // A closed, code 3 or expired counter is cleared. The test is repeated under
                    // the field's lock, so that among racing threads only one clears it and bumps
                    // resetCount.
                    if (counter != null && (counter.closed || ((StatusHolder) counter.state).code == 3 || protoField.expiry.isExpired())) {
                      synchronized (protoField) {
                        ProtoCounter current = protoField.counter;
                        if (current != null && (current.closed || ((StatusHolder) current.state).code == 3 || protoField.expiry.isExpired())) {
                          protoField.counter = null;
                          ((AtomicInteger) protoField.metrics.resetCount).incrementAndGet();
                        }
                      }
                    }
                    stale = false;
                  }
                  anyChanged |= stale;
                }
              }
              changed = anyChanged;
            }
            // notify only once per update
            if (changed && !updated) {
              group.callback.onUpdate();
              updated = true;
            }
          }
        }
        return;
      }
      case 25: {
        ResultPair pair = (ResultPair) payload;
        ResultEvent event = (ResultEvent) source;
        try {
          // Kind 25 sends the event as a parcel to the service; a RemoteException is logged and
          // otherwise dropped.
          pair.service.send(ParcelFactory.create(pair.context, event));
        } catch (RemoteException e) {
          AdLog.logError();
        }
        return;
      }
      // Kind 26 removes the source key from the helper's pending collection.
      case 26:
        ((ProgressHelper) ((SessionHolder) payload).helper).pending.remove((String) source);
        return;
      case 27: {
        PurchaseCallback callback = (PurchaseCallback) payload;
        ServiceParams params = (ServiceParams) source;
        String tag = LogTags.TAG;
        BillingConfig config = (BillingConfig) callback.config;
        ServiceBinding binding = new ServiceBinding(params);
        MessageDispatcher dispatcher = config.service.dispatcher;
        // Kind 27 posts message 25 with a binding over the params and flushes the dispatcher right
        // away.
        dispatcher.post(25, binding);
        dispatcher.flush();
        return;
      }
      case 28: {
        // Kind 28 publishes the status event on the billing service's event bus.
        PurchaseCallback callback = (PurchaseCallback) payload;
        StatusEvent event = (StatusEvent) source;
        callback.getClass();
        String tag = LogTags.TAG;
        ((BillingConfig) callback.config).service.eventBus.publish(event);
        return;
      }
      default: {
        PermissionState state = (PermissionState) payload;
        state.ensureInitialized();
        // Every other kind: when called on the main thread, this same launcher is handed to the
        // state's scheduler and run returns, so the work below runs only when called off the main
        // thread.
        if (DeviceInfo.isMainThread()) {
          state.getScheduler().execute(this);
          return;
        }
        DelayState delayState = (DelayState) source;
        // Whether the delay was pending is read before delayMillis is zeroed, and fire runs only
        // if it was.
        boolean pending = delayState.isPending();
        delayState.delayMillis = 0L;
        if (pending) {
          delayState.fire();
          return;
        }
        return;
      }
    }
  }

  @Override
  public String toString() {
    byte kind = this.kind;
    Object source = this.source;
    switch (kind) {
      case 0:
        // For kind 0, the callback is appended as one more link in the describer's chain, so the
        // text names the callback after the class name.
        SessionManager describer = new SessionManager(ConfigLauncher.class.getSimpleName());
        FutureCallback callback = (FutureCallback) source;
        LinkedValue holder = new LinkedValue((byte) 5, false);
        ((LinkedValue) describer.tail).next = holder;
        describer.tail = holder;
        holder.value = callback;
        return describer.toString();
      default:
        return super.toString();
    }
  }
}
