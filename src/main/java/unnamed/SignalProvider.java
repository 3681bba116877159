/*
 * Builds a configuration from runtime flags, attaches to one process-wide SignalManager, and
 * answers touch-recording and signal queries by delegating to that manager. The constructor fills
 * three configs through builders and creates the shared manager under its lock only if none exists
 * yet. It then starts the engine's initializer tasks, which happens once per initializer. Touch
 * input reaches the manager as MotionEvents, either passed through or synthesized from tap
 * coordinates. getViewSignals waits a bounded time on the initializer's readiness future.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SignalProvider implements SignalSource {
    public final SignalManager manager;
    public final Context context;

    /**
     * Each flag read is cast to a boxed type, so a flag stored with a different type throws
     * ClassCastException. Every setter below is preceded by copyOnWrite on its builder.
     */
    public SignalProvider(Context application, VersionInfoParcel version) {
        this.context = application;
        // Mode remapping, used again for SECONDARY_MODE: 1 becomes 2, 3 becomes 4, and any other
        // value becomes 3.
        int targetSdkPolicy = 3;
        int flag = (Integer)FlagStore.INSTANCE.reader.get(AdFlags.PRIMARY_MODE);
        if (flag == 1) {
            targetSdkPolicy = 2;
        } else if (flag == 3) targetSdkPolicy = 4;
        
        ProtoBuilder snapBuilder = CollectConfig.newBuilder();
        float collectRate = (Float)FlagStore.INSTANCE.reader.get(AdFlags.COLLECT_RATE);
        snapBuilder.copyOnWrite();
        ((CollectConfig) snapBuilder.instance).setRate(collectRate);
        CollectConfig collectConfig = (CollectConfig)snapBuilder.build();
        ProtoBuilder bgBuilder = BackgroundConfig.newBuilder();
        boolean bgEnabled = (Boolean)FlagStore.INSTANCE.reader.get(AdFlags.BACKGROUND_ENABLED);
        bgBuilder.copyOnWrite();
        ((BackgroundConfig) bgBuilder.instance).setEnabled(bgEnabled);
        long bgInterval = (Long)FlagStore.INSTANCE.reader.get(AdFlags.BACKGROUND_INTERVAL);
        bgBuilder.copyOnWrite();
        ((BackgroundConfig) bgBuilder.instance).setInterval(bgInterval);
        BackgroundConfig bgConfig = (BackgroundConfig)bgBuilder.build();
        ProtoBuilder globalBuilder = GlobalConfig.newBuilder();
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setPrimaryMode(targetSdkPolicy);
        int fieldConfig = (Integer)FlagStore.INSTANCE.reader.get(AdFlags.SECONDARY_MODE);
        int fieldMode = 3;
        if (fieldConfig == 1) {
            fieldMode = 2;
        } else if (fieldConfig == 3) fieldMode = 4;
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setSecondaryMode(fieldMode);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setVersionName(version.c);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setDefaults();
        boolean sampleConfig = (Boolean)FlagStore.INSTANCE.reader.get(AdFlags.SAMPLE_ENABLED);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setSampleEnabled(sampleConfig);
        boolean sdkConfig = (Boolean)FlagStore.INSTANCE.reader.get(AdFlags.SDK_ENABLED);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setSdkEnabled(sdkConfig);
        boolean dataConfig = (Boolean)FlagStore.INSTANCE.reader.get(AdFlags.DATA_ENABLED);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setDataEnabled(dataConfig);
        boolean debugFlag = (Boolean)FlagStore.INSTANCE.reader.get(AdFlags.DEBUG_ENABLED);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setDebugEnabled(debugFlag);
        // True only when SIZE_LIMIT is exactly -1.
        boolean sizeFlag = ((Integer)FlagStore.INSTANCE.reader.get(AdFlags.SIZE_LIMIT)).intValue() == -1;
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setSizeFlag(sizeFlag);
        int timeValue = ((Integer)FlagStore.INSTANCE.reader.get(AdFlags.TIME_VALUE)).intValue();
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setTimeValue(timeValue);
        long threshold = (Long)FlagStore.INSTANCE.reader.get(AdFlags.THRESHOLD);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setThreshold(threshold);
        int cacheConfig = (Integer)FlagStore.INSTANCE.reader.get(AdFlags.CACHE_VALUE);
        // CACHE_VALUE is read as an Integer and widened to long for the setter.
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setCacheValue((long)cacheConfig);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setCollectConfig(collectConfig);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setBackgroundConfig(bgConfig);
        boolean loggingFlag = (Boolean)FlagStore.INSTANCE.reader.get(AdFlags.LOGGING_ENABLED);
        globalBuilder.copyOnWrite();
        ((GlobalConfig) globalBuilder.instance).setLoggingEnabled(loggingFlag);
        GlobalConfig configGlobal = (GlobalConfig)globalBuilder.build();
        RuntimeOptions cacheConfig2 = RuntimeDefaults.OPTIONS;
        // Only the first provider creates the manager, using its own context and configuration.
        // Later providers share that instance, and the configGlobal they build goes unused. The
        // lock stops two concurrent constructors from each creating a manager.
        synchronized(SignalManager.LOCK) {
            SignalManager managerInstance = SignalManager.instance;
            if (managerInstance == null) {
                SignalManager.instance = new SignalManager(context, cacheConfig2, configGlobal);
                managerInstance = SignalManager.instance;
            }

            this.manager = managerInstance;
        }

        SignalInitializer runner = ((SignalEngine)this.manager.engine).initializer;
        // Holding the initializer's monitor means only the first caller finds future null. That
        // caller starts every task, combines their futures with whenAll, maps the list on the
        // initializer's executor, reports it to telemetry and stores it. Later callers skip the
        // block. Listener tasks start only after the future is stored.
        synchronized(runner) {
            if (runner.future == null) {
                Set configSet = (Set)runner.tasks.get();
                ArrayList configList = new ArrayList(configSet.size());

                for(SignalTask config: (Set<SignalTask>) configSet) {
                    configList.add(config.start());
                }

                Telemetry telemetry = (Telemetry)runner.telemetry.get();
                ObservableFuture specs = FutureUtils.whenAll(configList);
                MappedFuture workNode = FutureUtils.map(specs, StaticCallbacks.LIST_MAPPER, runner.executor);
                telemetry.trackFuture(2, workNode);
                runner.future = workNode;

                for(SignalTask item: (Set<SignalTask>) runner.listeners.get()) {
                    item.start();
                }

                if (runner.future == null) { throw null; }
                return;
            }
        }
    }

    /**
     * Replays a tap as ACTION_DOWN (0), ACTION_MOVE (2) and ACTION_UP (1) at one point, each with
     * down time 0 and event time interval, dispatched and then recycled in turn. The down event
     * scales x through the context-based helper; the other coordinates are scaled from display
     * metrics.
     */
    @Override
    public final void recordTap(int x, int y, int interval) {
        DisplayScaler factory = ClientGlobals.instance.scaler;
        Context appCtx = this.context;
        float xPos = DisplayScaler.scaleWithContext(appCtx, x);
        float yPos = DisplayScaler.scaleWithMetrics(appCtx.getResources().getDisplayMetrics(), y);
        long pressTime = (long)interval;
        MotionEvent pressEvent = MotionEvent.obtain(0L, pressTime, 0, xPos, yPos, 0);
        SignalManager dispatcher = this.manager;
        dispatcher.onTouchEvent(pressEvent);
        pressEvent.recycle();
        float xStart = DisplayScaler.scaleWithMetrics(appCtx.getResources().getDisplayMetrics(), x);
        float yStart = DisplayScaler.scaleWithMetrics(appCtx.getResources().getDisplayMetrics(), y);
        MotionEvent moveEvent = MotionEvent.obtain(0L, pressTime, 2, xStart, yStart, 0);
        dispatcher.onTouchEvent(moveEvent);
        moveEvent.recycle();
        float xEnd = DisplayScaler.scaleWithMetrics(appCtx.getResources().getDisplayMetrics(), x);
        float yEnd = DisplayScaler.scaleWithMetrics(appCtx.getResources().getDisplayMetrics(), y);
        MotionEvent upEvent = MotionEvent.obtain(0L, pressTime, 1, xEnd, yEnd, 0);
        dispatcher.onTouchEvent(upEvent);
        upEvent.recycle();
    }

    /**
     * A null event is dropped instead of being passed to the manager.
     */
    @Override
    public final void recordTouchEvent(MotionEvent eventData) {
        if (eventData != null) {
            SignalManager dispatchLogic = this.manager;
            dispatchLogic.onTouchEvent(eventData);
        }
    }

    /**
     * The Activity argument is not used.
     */
    @Override
    public final String getClickSignals(Context activityContext, String rawStr, View rootView, Activity clojureCtx) {
        return this.manager.getClickSignals(activityContext, rawStr, rootView);
    }

    @Override
    public final String getSignals(Context context) {
        return this.manager.getSignals(context);
    }

    /**
     * Clears and refills the stored list while holding the store's monitor, so another thread
     * synchronizing on the store sees either the old trace or the new one.
     */
    @Override
    public final void setStackTrace(StackTraceElement[] traceArr) {
        SignalManager mgr = this.manager;
        List convertedList = Arrays.asList(traceArr);
        StackTraceStore store = ((SignalEngine)mgr.engine).reporter.stackTraces;
        synchronized (store) {
            ArrayList elements = store.elements;
            elements.clear();
            elements.addAll(convertedList);
        }
    }

    /**
     * Returns the same result as getSignals.
     */
    @Override
    public final String getRequestSignals(Context context) {
        return this.manager.getSignals(context);
    }

    /**
     * Does nothing.
     */
    @Override
    public final void registerView(View view) {}

    @Override
    public final String getViewClickSignals(Context ctx, String qualifier, View anchorView) {
        return this.manager.getClickSignals(ctx, qualifier, anchorView);
    }

    /**
     * Chains a SignalCallback, built with byte argument 7, onto the initializer's readiness
     * future, runs it inline and waits at most timeoutMs for the string. A timeout logs event 57
     * and returns "17". A failed computation records its cause and returns "3". An interrupt
     * returns "", and any other throwable is recorded and rethrown. The finally block ends the
     * span and releases the completion hook on every path.
     */
    @Override
    public final String getViewSignals(Context nullableCtx, View nullableView, Activity nullsActivity) {
        SignalEngine ctx = (SignalEngine)this.manager.engine;
        CompletionHook bagMan = ctx.completion;
        Telemetry genMan = ctx.telemetry;
        TraceSpan traceSpan = genMan.startSpan(4);
        boolean fallbackExec = ctx.cancelOnTimeout;
        SignalInitializer initializer = ctx.initializer;
        // When cancelOnTimeout is set, the readiness future goes through FutureUtils.shield, and
        // only in that case does a timeout cancel the chained future.
        ChainedFuture contextFuture = FutureUtils.then(
                fallbackExec ? FutureUtils.shield(initializer.readyFuture()) : initializer.readyFuture(),
                new SignalCallback(ctx, nullableCtx, nullableView, nullsActivity, (byte) 7),
                InlineExecutor.INSTANCE);

        String proxyVal;
        try {
            traceSpan.start();
            proxyVal = (String)contextFuture.get(ctx.timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException timeoutEx) {
            if (fallbackExec) {
                contextFuture.cancel(false);
            }

            genMan.logEvent(57);
            proxyVal = Integer.toString(17);
        } catch (ExecutionException execEx) {
            Throwable causeEx = execEx.getCause();
            traceSpan.fail(causeEx != null ? causeEx : execEx);
            proxyVal = Integer.toString(3);
        } catch (InterruptedException intEx) {
            // Restoring the interrupt flag lets code further up the stack still see the
            // interruption after it was caught here.
            Thread.currentThread().interrupt();
            traceSpan.fail(intEx);
            proxyVal = "";
        } catch (Throwable traceErr) {
            traceSpan.fail(traceErr);
            throw traceErr;
        } finally {
            traceSpan.end();
            bagMan.release();
        }

        return proxyVal;
    }
}
