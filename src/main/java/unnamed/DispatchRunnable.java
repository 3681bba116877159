/*
 * Stores a kind byte and four untyped slots, and on run casts the slots back and performs the task
 * that kind selects: ad loads, measurement event logging and service calls, stored default event
 * parameters and upload batches, WorkManager progress updates, a share chooser, a confirmation
 * dialog, menu handling, script list refreshes and syntax styling. Each constructor decides which
 * argument fills which slot, and the case that reads them must use the same mapping, or a cast in
 * run throws ClassCastException. Some kinds chain: kind 14 queues kind 19 through the measurement
 * service, and kind 1 posts kind 0 to the main looper. All fields are final, so a built instance
 * can be handed to another thread or handler as is.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkProgressDao;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

import com.belromex.qute.R;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.ScriptsActivity;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbhz;
import com.google.android.gms.internal.ads.zzbic;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zznk;
import com.google.android.gms.measurement.internal.zznm;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzt;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

// Runs one of several unrelated tasks; kind selects the task and the meaning of the four slots.
public final class DispatchRunnable implements Runnable {
    /**
     * A byte, so it ranges from -128 to 127; any value with no case of its own, including every
     * negative one, runs the default branch.
     */
    public final byte kind;
    /**
     * None of the four slots has a fixed meaning; each case in run casts them to the types its
     * task needs, and several constructors fill them in a different order from their parameter
     * list.
     */
    public final Object target;
    public final Object payload;
    public final Object source;
    public final Object extra;

    /**
     * Fills source, payload, extra and target in argument order; the boolean argument is not
     * stored.
     */
    public DispatchRunnable(final Object source, final Object payload, final Object extra, final Object target, final byte kind, final boolean flag) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Fills the slots in field order: target, source, payload, extra. Kind 14 uses it to build
     * kind 19, so the service ends up in target and the callback in extra.
     */
    public DispatchRunnable(final Object target, final Object source, final Object payload, final Object extra, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The slot mapping is shuffled: the first argument goes to source, the second to extra, the
     * third to payload and the fourth to target, whatever the parameter names say.
     */
    public DispatchRunnable(final Object target, final Object source, final String payload, final Object extra, final byte kind) {
        this.kind = kind;
        this.source = target;
        this.extra = source;
        this.payload = payload;
        this.target = extra;
    }

    /**
     * The first argument goes to source, the Serializable to payload, the Context to target and
     * the fourth to extra. Kind 1 resolves to this overload when it builds kind 0, which leaves
     * the callback in source, the display name in payload, the context in target and the language
     * in extra.
     */
    public DispatchRunnable(final Object target, final Serializable payload, final Context extra, final Object source, final byte kind) {
        this.kind = kind;
        this.source = target;
        this.payload = payload;
        this.target = extra;
        this.extra = source;
    }

    /**
     * Shape of the ad loads (kinds 8, 9, 11 and 13): context in target, ad unit id in payload,
     * request holder in source and load callback in extra.
     */
    public DispatchRunnable(final Context target, final String payload, final AdRequestHolder source, final AdLoadCallback extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.source = source;
        this.extra = extra;
    }

    /**
     * The second argument, the Context, goes to target and the first to source; the two strings
     * keep their places in payload and extra.
     */
    public DispatchRunnable(final Object target, final Context context, final String payload, final String extra, final byte kind) {
        this.kind = kind;
        this.target = context;
        this.payload = payload;
        this.extra = extra;
        this.source = target;
    }

    /**
     * Fixes kind 1: the uri to resolve, the context used to read it, the callback and the context
     * later passed on to kind 0.
     */
    public DispatchRunnable(final Uri payload, final Context target, final ResultCallback source, final Context extra) {
        this.kind = 1;
        this.payload = payload;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Fixes kind 22: event name in payload, origin name in extra, parameters in source.
     */
    public DispatchRunnable(final MeasurementServiceHolder target, final String payload, final String extra, final Bundle source) {
        this.kind = 22;
        this.payload = payload;
        this.extra = extra;
        this.source = source;
        this.target = target;
    }

    /**
     * Fixes kind 17. The null check makes a null target fail here, in the caller's thread, rather
     * than later inside run.
     */
    public DispatchRunnable(final MeasurementProxy target, final AtomicReference source, final String payload, final String extra) {
        this.kind = 17;
        this.source = source;
        this.payload = payload;
        this.extra = extra;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * Fixes kind 14, whose case reads the event from extra and the app id from payload.
     */
    public DispatchRunnable(final AppMeasurementDynamiteService target, final ResultCallback source, final zzba extra, final String payload) {
        this.kind = 14;
        this.source = source;
        this.extra = extra;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Prints the deque in extra labelled "to", then the deque in target labelled "of", both to the
     * same print target.
     */
    private final void logPair() {
        final DequePrinter printer = (DequePrinter) this.source;
        final PrintTarget printTarget = (PrintTarget) this.payload;
        final ArrayDeque arrayDeque = (ArrayDeque) this.extra;
        final ArrayDeque arrayDeque2 = (ArrayDeque) this.target;
        printer.print(printTarget, arrayDeque, "to");
        printer.print(printTarget, arrayDeque2, "of");
    }

    /**
     * Asks the connected measurement service for upload batches. The callback receives the same
     * AtomicReference, so the reply can be handed back through it.
     */
    private final void sendUploadBatches() {
        final MeasurementService measurementService = (MeasurementService) this.source;
        final AtomicReference atomicReference = (AtomicReference) this.payload;
        final zzt appInfo = (zzt) this.extra;
        final zznm options = (zznm) this.target;
        // The monitor must be held here because notifyAll below throws
        // IllegalMonitorStateException without it.
        synchronized (atomicReference) {
            try {
                final RemoteMeasurementService remoteService = measurementService.remoteService;
                if (remoteService != null) {
                    // The request goes out only when a remote service is bound; onServiceUsed is
                    // then told the connection was used.
                    remoteService.requestUploadBatches(appInfo, options, new UploadBatchesCallback(measurementService, atomicReference));
                    measurementService.onServiceUsed();
                    return;
                }
                final MeasurementLogger logger = ((MeasurementRuntime) measurementService.owner).logger;
                MeasurementRuntime.ensureReady(logger);
                // Without a bound service the request is dropped and only logged.
                logger.error.log("[sgtm] Failed to get upload batches; not connected to service");
                return;
            } catch (RemoteException ex) {
                final MeasurementLogger logger = ((MeasurementRuntime) measurementService.owner).logger;
                MeasurementRuntime.ensureReady(logger);
                logger.error.logValue(ex, "[sgtm] Failed to get upload batches; remote exception");
                // On a remote failure, any thread waiting on the reference is woken so it does not
                // stay blocked; the reference value itself is left unchanged.
                atomicReference.notifyAll();
                return;
            }
        }
    }

    @Override
    public final void run() {
        // Each case returns right after its task, so no case falls through into the next.
        switch (this.kind) {
            // Catches every kind without a case of its own. It sends the two strings, the bundle,
            // the package name and the connector's callback to the bound remote service.
            default: {
                final ServiceConnector serviceConnector = (ServiceConnector) this.source;
                final String first = (String) this.payload;
                final String second = (String) this.extra;
                final Bundle bundle = (Bundle) this.target;
                try {
                    final RemoteService service = (RemoteService) (IInterface) serviceConnector.connection.service;
                    // With no connected service nothing is sent, and a RemoteException is
                    // swallowed, so the caller gets no signal in either case.
                    if (service != null) {
                        final String packageName = serviceConnector.context.getPackageName();
                        final ResultReceiverStub callback = serviceConnector.callback;
                        ((RemoteServiceProxy) service).send(packageName, first, second, bundle, callback);
                    }
                } catch (RemoteException ex) {}
                return;
            }
            case 24: {
                this.logPair();
                return;
            }
            case 23: {
                // Kind 23 logs through a shared logger at the level in source, with extra as the
                // cause, payload as the message and target as its arguments.
                final TabSelectListener logger = LoggerHolder.LOGGER;
                final Level level = (Level) this.source;
                final BaseHolder backend = (BaseHolder) logger.activity;
                final boolean loggable = backend.isLoggable(level);
                final String name = (String) backend.owner;
                ((Platform) PlatformHolder.INSTANCE).getClass();
                // The level is recorded for the logger name whether or not it is loggable. When it
                // is not, the NO_OP api receives the chained calls so nothing is emitted.
                LogSiteRegistry.INSTANCE.record(name, level, loggable);
                (!loggable ? TabSelectListener.NO_OP : new ActiveLogApi(logger, level))
                        .withCause((Throwable) this.extra).withStackTrace()
                        .log((String) this.payload, (Object[]) this.target);
                return;
            }
            case 22: {
                final MeasurementImpl measurementImpl = (MeasurementImpl) ((MeasurementServiceHolder) this.target).impl;
                // The stored event origin is used only when the USE_EVENT_ORIGIN flag is on;
                // otherwise DEFAULT is passed.
                final EventOrigin origin = measurementImpl.config().isEnabled(null, Flags.USE_EVENT_ORIGIN) ? measurementImpl.eventOrigin : EventOrigin.DEFAULT;
                final BundleSender utils = measurementImpl.utils();
                final String name = (String) this.payload;
                final String origName = (String) this.extra;
                final Bundle bundle = (Bundle) this.source;
                measurementImpl.clock().getClass();
                // The event carries both the wall clock time and SystemClock.elapsedRealtime from
                // the same moment, with "auto" as its origin.
                final long currentTimeMillis = System.currentTimeMillis();
                measurementImpl.clock().getClass();
                final zzba event = utils.buildEvent(name, origName, bundle, "auto", currentTimeMillis, SystemClock.elapsedRealtime(), false, origin);
                Preconditions.checkNotNull(event);
                measurementImpl.logEvent(event, name);
                return;
            }
            case 21: {
                // Kind 21 unregisters the connectivity receiver once the future has been
                // cancelled.
                final BaseFuture future = (ReceiverFuture) this.source;
                final AtomicBoolean unregistered = (AtomicBoolean) this.payload;
                final Context context = (Context) this.target;
                final ConnectivityReceiver connectivityReceiver = (ConnectivityReceiver) this.extra;
                // compareAndSet lets only the first run that sees the flag false do the
                // unregister, so repeated runs after cancellation unregister at most once.
                if (future.value instanceof Cancelled && unregistered.compareAndSet(false, true)) {
                    try {
                        context.unregisterReceiver(connectivityReceiver);
                    } catch (IllegalArgumentException ex) {
                        // receiver was not registered
                    }
                }
                return;
            }
            case 20: {
                this.sendUploadBatches();
                return;
            }
            case 19: {
                // Kind 19 runs through the measurement service (kind 14 queues it there) and asks
                // the remote service to bundle the event for the app id in payload.
                final ResultCallback callback = (ResultCallback) this.extra;
                final MeasurementService measurementService = (MeasurementService) this.target;
                final MeasurementRuntime measurementRuntime = (MeasurementRuntime) measurementService.owner;
                // Stays null when no service is bound or the remote call throws.
                byte[] bundle = null;
                try {
                    final RemoteMeasurementService remoteService = measurementService.remoteService;
                    if (remoteService != null) {
                        bundle = remoteService.bundleEvent((zzba) this.source, (String) this.payload);
                        measurementService.onServiceUsed();
                    } else {
                        final MeasurementLogger logger = measurementRuntime.logger;
                        MeasurementRuntime.ensureReady(logger);
                        logger.error.log("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException ex) {
                    final MeasurementLogger logger = measurementRuntime.logger;
                    MeasurementRuntime.ensureReady(logger);
                    logger.error.logValue(ex, "Failed to send event to the service to bundle");
                } finally {
                    // Being in finally, this runs on every path above, so the callback gets a
                    // reply each time, with null bytes on failure.
                    final BundleSender utils = measurementRuntime.utils;
                    MeasurementRuntime.ensureInitialized(utils);
                    utils.sendBundle(callback, bundle);
                }
                return;
            }
            case 18: {
                // Kind 18 reaches the service client through the dynamite service; kind 17 reaches
                // it through the proxy's owner.
                final MeasurementService service = ((AppMeasurementDynamiteService) this.target).c.serviceClient();
                final ResultCallback callback = (ResultCallback) this.source;
                final String first = (String) this.payload;
                final String second = (String) this.extra;
                service.checkOnWorkerThread();
                service.checkInitialized();
                // Kinds 17 and 18 both build app info on the worker thread and queue a
                // ConditionalPropertiesTask. Kind 17 hands the task the AtomicReference, and kind
                // 18 hands it the callback.
                final zzt appInfo = service.buildAppInfo(false);
                service.runOnService(new ConditionalPropertiesTask(service, first, second, appInfo, callback));
                return;
            }
            case 17: {
                final String first = (String) this.payload;
                final String second = (String) this.extra;
                // Both checks throw unless the call runs on the worker thread of an initialized
                // service, so kinds 17 and 18 must be run on that thread.
                final MeasurementService service = ((MeasurementRuntime) ((MeasurementProxy) this.target).owner).serviceClient();
                final AtomicReference atomicReference = (AtomicReference) this.source;
                service.checkOnWorkerThread();
                service.checkInitialized();
                final zzt appInfo = service.buildAppInfo(false);
                service.runOnService(new ConditionalPropertiesTask(service, atomicReference, first, second, appInfo, (byte) 8));
                return;
            }
            case 16: {
                final ServiceContext serviceContext = (ServiceContext) this.source;
                final Bundle params = (Bundle) this.extra;
                final String appId = (String) this.payload;
                final zzt appInfo = (zzt) this.target;
                // Kind 16 stores the default event parameters for an app; an empty bundle means
                // clearing them.
                final boolean empty = params.isEmpty();
                final MeasurementImpl impl = serviceContext.impl;
                if (empty) {
                    final EventStore store = impl.store;
                    MeasurementImpl.checkComponent(store);
                    store.checkOnWorkerThread();
                    store.checkActive();
                    try {
                        // Deletes every stored row for the app id; an SQLite error is logged and
                        // the run ends without retry.
                        store.getDatabase().execSQL("delete from default_event_params where app_id=?", new String[] { appId });
                    } catch (SQLiteException ex) {
                        final MeasurementLogger logger = ((MeasurementRuntime) store.owner).logger;
                        MeasurementRuntime.ensureReady(logger);
                        logger.error.logValue(ex, "Error clearing default event params");
                    }
                } else {
                    final EventStore store = impl.store;
                    MeasurementImpl.checkComponent(store);
                    final MeasurementRuntime runtime = (MeasurementRuntime) store.owner;
                    store.checkOnWorkerThread();
                    store.checkActive();
                    final MeasurementRuntime paramsRuntime = (MeasurementRuntime) store.owner;
                    // The parameters are wrapped as a raw params record with origin "dep" and zero
                    // timestamps, then serialized to bytes for the parameters column.
                    final RawParams rawParams = new RawParams(paramsRuntime, "", appId, "dep", 0L, 0L, 0L, params);
                    final ProtoSerializer serializer = store.impl.serializer;
                    MeasurementImpl.checkComponent(serializer);
                    final byte[] data = serializer.serialize(rawParams).toByteArray();
                    final MeasurementLogger logger = runtime.logger;
                    MeasurementRuntime.ensureReady(logger);
                    logger.verbose.logTwo("Saving default event parameters, appId, data size", appId, data.length);
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("app_id", appId);
                    contentValues.put("parameters", data);
                    // Uses replace on conflict, so a second save for the same app id takes the
                    // place of the first, given a unique key on app_id; a result of -1 is only
                    // logged.
                    try {
                        // 5 = SQLiteDatabase.CONFLICT_REPLACE
                        if (store.getDatabase().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1L) {
                            MeasurementRuntime.ensureReady(logger);
                            logger.error.logValue(MeasurementLogger.safeAppId(appId), "Failed to insert default event parameters (got -1). appId");
                        }
                    } catch (SQLiteException ex) {
                        MeasurementRuntime.ensureReady(logger);
                        logger.error.logTwo("Error storing default event parameters. appId", MeasurementLogger.safeAppId(appId), ex);
                    }
                    final EventStore countStore = impl.store;
                    MeasurementImpl.checkComponent(countStore);
                    final String[] array = new String[2];
                    array[0] = appId;
                    // Only raw events at or after this timestamp from appInfo count for the
                    // backfill check.
                    final long timestamp = appInfo.F;
                    try {
                        array[1] = String.valueOf(timestamp);
                        // The escape makes '!_' a literal underscore, so the two queries count
                        // names that do and do not start with '_'. The run returns when any other
                        // name exists or no underscore name does; backfill is scheduled only when
                        // every matching event starts with '_' and at least one exists.
                        if (countStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;",
                                array, 0L) > 0L
                                || countStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;",
                                new String[] { appId, String.valueOf(timestamp) }, 0L) <= 0L) {
                            return;
                        }
                    } catch (SQLiteException ex) {
                        final MeasurementLogger countLogger = ((MeasurementRuntime) countStore.owner).logger;
                        MeasurementRuntime.ensureReady(countLogger);
                        countLogger.error.logValue(ex, "Error checking backfill conditions");
                        return;
                    }
                    final EventStore backfillStore = impl.store;
                    MeasurementImpl.checkComponent(backfillStore);
                    // Backfill receives the app id, the timestamp and the new parameters; a query
                    // error above has already ended the run.
                    backfillStore.scheduleBackfill(appId, timestamp, null, params);
                }
                return;
            }
            case 15: {
                final ServiceContext serviceContext = (ServiceContext) this.source;
                final String appId = (String) this.payload;
                final zznm options = (zznm) this.extra;
                final BatchCallback batchCallback = (BatchCallback) this.target;
                final MeasurementImpl impl = serviceContext.impl;
                // Kind 15 must run on the started worker thread; each of these checks throws
                // otherwise.
                impl.verifyInitialized();
                impl.worker().checkOnWorkerThread();
                impl.checkStarted();
                // With the QUEUED_UPLOAD_TASK flag on, a RoutingTask for the app is posted to the
                // worker before the batches are loaded.
                if (impl.config().isEnabled(appId, Flags.QUEUED_UPLOAD_TASK)) {
                    impl.worker().post(new RoutingTask(impl, appId, (byte) 16));
                }
                final EventStore store = impl.store;
                MeasurementImpl.checkComponent(store);
                // UPLOAD_BATCH_LIMIT caps how many batches one call loads.
                final List batches = store.loadUploadBatches(appId, options, (Integer) Flags.UPLOAD_BATCH_LIMIT.get(null));
                final ArrayList list = new ArrayList<>();
                for (final UploadBatch uploadBatch : (List<UploadBatch>) batches) {
                    final String url = uploadBatch.url;
                    final long lastUploadMillis = uploadBatch.lastUploadMillis;
                    final long rowId = uploadBatch.rowId;
                    // A batch whose destination is in backoff is skipped and logged, and stays
                    // stored for a later call.
                    if (!impl.isDestinationReady(appId, url)) {
                        impl.logger().verbose.logThree("[sgtm] batch skipped due to destination in backoff. appId, rowId, url", appId, rowId,
                                uploadBatch.url);
                        continue;
                    }
                    final int retryCount = uploadBatch.retryCount;
                    // Batches never retried go straight through; retried ones face both the retry
                    // limit and the wait.
                    if (retryCount > 0) {
                        final int maxRetries = (Integer) Flags.MAX_UPLOAD_RETRIES.get(null);
                        // A limit of zero or less disables the cap; otherwise a batch retried more
                        // times than the limit is skipped.
                        if (maxRetries > 0 && retryCount > maxRetries) {
                            impl.logger().verbose.logThree("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                    appId, rowId, lastUploadMillis);
                            continue;
                        }
                        // Worked example with base 1000 and max 10000: retryCount 1 gives 1000;
                        // retryCount 3 doubles to 2000 then 4000 and waits 4000; retryCount 5
                        // reaches 16000, which is at least the max, so the wait stays 10000.
                        long delay = (Long) Flags.RETRY_BASE_DELAY.get(null);
                        long waitMillis = (Long) Flags.RETRY_MAX_DELAY.get(null);
                        // Doubles the base delay for each earlier attempt; stays at the maximum once reached or on overflow.
                        int attempt = 1;
                        while (true) {
                            if (attempt >= retryCount) {
                                waitMillis = delay;
                                break;
                            }
                            delay += delay;
                            if (delay >= waitMillis || delay < 0L) {
                                break;
                            }
                            attempt++;
                        }
                        impl.clock().getClass();
                        // The batch is sent only once the computed wait has passed since its last
                        // upload.
                        if (System.currentTimeMillis() < lastUploadMillis + waitMillis) {
                            impl.logger().verbose.logThree("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                    appId, rowId, lastUploadMillis);
                            continue;
                        }
                    }
                    final Bundle bundle = new Bundle();
                    // Every batch parameter is copied as a string into the bundle sent to the
                    // client.
                    for (Map.Entry entry : (Set<Map.Entry>) uploadBatch.params.entrySet()) {
                        bundle.putString((String) entry.getKey(), (String) entry.getValue());
                    }
                    final long batchRowId = uploadBatch.rowId;
                    final EventSource source = uploadBatch.source;
                    final String batchUrl = uploadBatch.url;
                    final UploadConfig config = uploadBatch.config;
                    final long timestamp = uploadBatch.timestamp;
                    // The last argument is an empty string; the rest come from the stored batch.
                    final zznk queuedBatch = new zznk(batchRowId, source.getName(), batchUrl, bundle, config.endpoint, timestamp, "");
                    try {
                        final BatchBuilder builder = ProtoSerializer.parseFrom(BatchProto.newBuilder(), queuedBatch.d);
                        // Every entry in the batch is stamped with the current time, so the upload
                        // timestamp reflects this call rather than when the batch was queued.
                        for (int index = 0; index < builder.instance.getEntryCount(); index++) {
                            final EntryBuilder entryBuilder = builder.instance.getEntry(index).toBuilder();
                            impl.clock().getClass();
                            final long currentTimeMillis = System.currentTimeMillis();
                            entryBuilder.copyOnWrite();
                            entryBuilder.instance.setUploadTimestamp(currentTimeMillis);
                            builder.copyOnWrite();
                            builder.instance.setEntry(index, entryBuilder.build());
                        }
                        // The restamped bytes replace the stored ones in the batch sent to the
                        // client.
                        queuedBatch.d = builder.build().toByteArray();
                        // The readable form is built only when verbose logging is enabled for the
                        // logger's tag.
                        if (Log.isLoggable(impl.logger().getTag(), Log.VERBOSE)) {
                            final ProtoSerializer serializer = impl.serializer;
                            MeasurementImpl.checkComponent(serializer);
                            queuedBatch.i = serializer.toLogString(builder.build());
                        }
                    } catch (ProtoParseException ex) {
                        // A batch that fails to parse is left out of the reply, and the others are
                        // still sent.
                        impl.logger().warn.logValue(appId, "Failed to parse queued batch. appId");
                        continue;
                    }
                    list.add(queuedBatch);
                }
                // The client receives every batch that passed, possibly none; a RemoteException on
                // delivery is only logged.
                final zzno response = new zzno(list);
                try {
                    batchCallback.onBatches(response);
                    impl.logger().verbose.logTwo("[sgtm] Sending queued upload batches to client. appId, count", appId, list.size());
                } catch (RemoteException ex) {
                    impl.logger().error.logTwo("[sgtm] Failed to return upload batches for app", appId, ex);
                }
                return;
            }
            case 14: {
                final MeasurementService service = ((AppMeasurementDynamiteService) this.target).c.serviceClient();
                final ResultCallback callback = (ResultCallback) this.source;
                final zzba event = (zzba) this.extra;
                final String appId = (String) this.payload;
                service.checkOnWorkerThread();
                service.checkInitialized();
                final MeasurementRuntime runtime = (MeasurementRuntime) service.owner;
                final BaseHolder utilsHolder = runtime.utils;
                MeasurementRuntime.ensureInitialized(utilsHolder);
                final MeasurementRuntime utilsRuntime = (MeasurementRuntime) utilsHolder.owner;
                // The Play services availability check returns 0 (ConnectionResult.SUCCESS) when
                // usable; any other result short-circuits.
                if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(utilsRuntime.context, 12451000) != 0) {
                    final MeasurementLogger logger = runtime.logger;
                    MeasurementRuntime.ensureReady(logger);
                    logger.warn.log("Not bundling data. Service unavailable or out of date");
                    final BundleSender utils = runtime.utils;
                    MeasurementRuntime.ensureInitialized(utils);
                    // Here the callback receives an empty byte array, whereas kind 19 passes null
                    // when bundling fails.
                    utils.sendBundle(callback, new byte[0]);
                } else {
                    // the Object cast selects the constructor that keeps the service in target
                    service.runOnService(new DispatchRunnable(service, event, (Object) appId, callback, (byte) 19));
                }
                return;
            }
            case 13: {
                final AdLoadCallback callback = (AdLoadCallback) this.extra;
                final AdRequestHolder requestHolder = (AdRequestHolder) this.source;
                final Context context = (Context) this.target;
                final String adUnitId = (String) this.payload;
                // An IllegalStateException from the load is reported under the ad type's name
                // instead of being thrown out of run; kinds 8, 9 and 11 do the same.
                try {
                    new RewardedLoader(context, adUnitId).load(requestHolder.request, callback);
                } catch (IllegalStateException ex) {
                    CrashReporter.get(context).report("RewardedAd.load", ex);
                }
                return;
            }
            case 12: {
                final ResultFuture future = (CacheResultFuture) this.target;
                final CacheServiceClient client = (CacheServiceClient) this.payload;
                final CacheRequest request = (CacheRequest) this.source;
                Exception error;
                try {
                    // Kind 12 fetches a cache entry through a binder and completes the future with
                    // a stream over it.
                    final BinderProxy service = client.getService();
                    final boolean newApi = client.isNewApi();
                    final zzbic query = (zzbic) this.extra;
                    zzbhz entry;
                    // The transaction code depends on the service's API level: 2 for the newer API
                    // and 1 otherwise; both send the query the same way.
                    if (newApi) {
                        final Parcel data = service.obtainData();
                        ParcelUtils.writeParcelable(data, query);
                        final Parcel reply = service.transact(data, 2);
                        entry = ParcelUtils.readParcelable(reply, zzbhz.CREATOR);
                        reply.recycle();
                    } else {
                        final Parcel data = service.obtainData();
                        ParcelUtils.writeParcelable(data, query);
                        final Parcel reply = service.transact(data, 1);
                        entry = ParcelUtils.readParcelable(reply, zzbhz.CREATOR);
                        reply.recycle();
                    }
                    // When entry.g() returns false, the future fails with "No entry contents." and
                    // the request callback is told the work is done.
                    if (!entry.g()) {
                        future.setException(new RuntimeException("No entry contents."));
                        ((AdCallback) request.callback).onComplete();
                        return;
                    }
                    final CacheInputStream in = new CacheInputStream(request, entry.u());
                    // Reading one byte checks that the stream has data before the future
                    // completes, and -1 fails it with an IOException.
                    final int read = in.read();
                    if (read == -1) {
                        throw new IOException("Unable to read from cache.");
                    }
                    // Unread pushes the probed byte back, so the reader of the result still sees
                    // the stream from its first byte.
                    in.unread(read);
                    boolean firstFlag;
                    // The two fields are read while holding the entry's lock, the same way each
                    // time.
                    synchronized (entry) {
                        firstFlag = entry.d;
                    }
                    final boolean secondFlag = entry.w();
                    long length;
                    synchronized (entry) {
                        length = entry.f;
                    }
                    final boolean thirdFlag = entry.v();
                    future.set(new CacheResult(in, firstFlag, secondFlag, length, thirdFlag));
                    return;
                } catch (IOException ex) {
                    error = ex;
                } catch (RemoteException ex) {
                    error = ex;
                }
                // Both failure types meet here: the error is logged, the future fails and the
                // callback is told the work is done. The success path above does not call
                // onComplete.
                final int logLevel = AdLog.level;
                AdLog.logError();
                future.setException(error);
                ((AdCallback) request.callback).onComplete();
                return;
            }
            case 11: {
                final RewardedInterstitialLoadCallback callback = (RewardedInterstitialLoadCallback) this.extra;
                final AdRequestHolder requestHolder = (AdRequestHolder) this.source;
                final Context context = (Context) this.target;
                final String adUnitId = (String) this.payload;
                try {
                    new RewardedInterstitialLoader(context, adUnitId).load(requestHolder.request, callback);
                } catch (IllegalStateException ex) {
                    CrashReporter.get(context).report("RewardedInterstitialAd.load", ex);
                }
                return;
            }
            case 10: {
                // Starts the activity built from the two strings and the map in target, with
                // request code 0.
                final String first = (String) this.payload;
                final String second = (String) this.extra;
                ((Activity) this.source).startActivityForResult(IntentFactory.create(first, second, (HashMap) this.target), 0);
                return;
            }
            case 9: {
                final AdLoadCallback callback = (AdLoadCallback) this.extra;
                final AdRequestHolder requestHolder = (AdRequestHolder) this.source;
                final Context context = (Context) this.target;
                final String adUnitId = (String) this.payload;
                try {
                    // Unlike the other ad kinds, this loader takes the request and callback in its
                    // constructor and load takes none.
                    new AppOpenLoader(context, adUnitId, requestHolder.request, callback).load();
                } catch (IllegalStateException ex) {
                    CrashReporter.get(context).report("AppOpenAd.load", ex);
                }
                return;
            }
            case 8: {
                final AdLoadCallback callback = (AdLoadCallback) this.extra;
                final AdRequestHolder requestHolder = (AdRequestHolder) this.source;
                final Context context = (Context) this.target;
                final String adUnitId = (String) this.payload;
                try {
                    new InterstitialLoader(context, adUnitId).load(requestHolder.request, callback);
                } catch (IllegalStateException ex) {
                    CrashReporter.get(context).report("InterstitialAd.load", ex);
                }
                return;
            }
            case 7: {
                final SettableFuture result = (SettableFuture) this.extra;
                final UUID uuid = (UUID) this.source;
                // Kind 7 saves worker progress under the spec id taken from the UUID in source.
                final String workSpecId = uuid.toString();
                final Logger logger = Logger.get();
                final String tag = WorkerWrapper.TAG;
                final Data progress = (Data) this.payload;
                logger.debug(tag, "Updating progress for " + uuid + " (" + progress + ")");
                final WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
                final WorkDatabase database = workerWrapper.database;
                final WorkDatabase workDatabase = workerWrapper.database;
                // database and workDatabase are the same object, so begin and end apply to one
                // transaction.
                database.beginTransaction();
                try {
                    final WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
                    // A missing spec raises an error; the catch below turns it into a failed
                    // result, and the transaction is rolled back because it never reaches
                    // setTransactionSuccessful.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only when the state is RUNNING. Any other state logs a warning,
                    // and the result is still completed with null.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        final WorkProgress workProgress = new WorkProgress(workSpecId, progress);
                        final WorkProgressDao progressDao = workDatabase.workProgressDao();
                        // The DAO's insert runs in its own nested transaction.
                        progressDao.insert(workProgress);
                    } else {
                        Logger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                    }
                    // The future completes before the transaction is marked successful, so a
                    // caller may see it done just before the commit in finally.
                    result.set(null);
                    workDatabase.setTransactionSuccessful();
                } catch (Throwable ex) {
                    // Any failure is logged and passed to the future, so the caller sees it in the
                    // result rather than as a thrown exception.
                    final Throwable[] errors = {ex};
                    final Logger errorLogger = Logger.get();
                    final String errorTag = WorkerWrapper.TAG;
                    errorLogger.error(errorTag, "Error updating Worker progress", errors);
                    result.setException(ex);
                } finally {
                    // The transaction always ends, which commits only if it was marked successful.
                    workDatabase.endTransaction();
                }
                return;
            }
            case 6: {
                // The view's transition is set up before the animator starts, so the animation
                // runs against the prepared state.
                TransitionHelper.animate((View) this.source, (AnimationState) this.payload, (AnimationCallback) this.extra);
                ((ValueAnimator) this.target).start();
                return;
            }
            case 5: {
                final File file = (File) this.source;
                final Activity activity = (Activity) this.target;
                try {
                    // A null file raises an IOException, so the same error toast shows as for any
                    // other failure below.
                    if (file == null) {
                        throw new IOException("share file not written");
                    }
                    // The authority is the package name plus ".fileprovider", so it must match the
                    // provider the app declares; getUriForFile throws IllegalArgumentException for
                    // a file outside that provider's paths, which is also caught below.
                    final Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    final Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", (String) this.payload);
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    intent.setClipData(ClipData.newRawUri(null, uriForFile));
                    // Because the uri is also set as ClipData, the app picked in the chooser may read
                    // the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, (String) this.extra));
                } catch (Exception ex) {
                    // Any failure, from the file check through the chooser, ends with the
                    // app_error text shown as a toast; nothing is thrown.
                    final String message = activity.getString(R.string.app_error);
                    final int mode = ActivityUtils.PLATFORM_FLAGS;
                    ToastUtils.show(message);
                }
                return;
            }
            case 4: {
                // Kind 4 replaces the adapter's script manager and both item lists with the loaded
                // items.
                final ScriptListAdapter target = (ScriptListAdapter) ((DispatchTask) this.target).target;
                target.scriptStore = (ScriptManager) this.source;
                target.allItems.clear();
                final ArrayList allItems = target.allItems;
                final ArrayList items = (ArrayList) this.payload;
                allItems.addAll(items);
                // The visible list is rebuilt from the new items through matchesFilter, so the
                // current filter still applies after the reload.
                target.visibleItems.clear();
                for (final Object item : items) {
                    final ScriptEntry script = (ScriptEntry) item;
                    if (target.matchesFilter(script)) {
                        target.visibleItems.add(script);
                    }
                }
                target.notifyDataSetChanged();
                final TabSelectListener tabSelectListener = (TabSelectListener) this.extra;
                // After the adapter is notified, a follow-up task is queued for the scripts
                // activity through TaskRunner.runOnUi.
                TaskRunner.runOnUi((ScriptsActivity) tabSelectListener.activity, new ScriptsUiTask(tabSelectListener, (byte) 1));
                return;
            }
            case 3: {
                final HelpCommands helpCommands = (HelpCommands) ((SwitchRunnable) this.source).target;
                final int requestCode = HelpCommands.STATE_DEFAULT;
                // The progress indicator is switched off before the dialog is built. The positive
                // button hands the extra string to its listener.
                helpCommands.showProgress(false);
                // The dialog is bound to the help screen, while the texts come from the context in
                // target.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(helpCommands);
                final Context context = (Context) this.target;
                final String title = context.getString(R.string.app_name);
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage((String) this.payload);
                alertDialogBuilder.setPositiveButton(context.getString(R.string.app_run), new DialogClickListener(this, (String) this.extra, (byte) 1));
                // The cancel button has no listener, so a tap on it only dismisses the dialog.
                alertDialogBuilder.setNegativeButton(context.getString(R.string.app_cancel), null);
                alertDialogBuilder.create().show();
                return;
            }
            case 2: {
                final MenuView menuView = (MenuView) ((DecorViewHelper) this.target).owner;
                final MenuItemImpl menuItem = (MenuItemImpl) this.payload;
                final SubMenuHolder subMenuHolder = (SubMenuHolder) this.source;
                // While an open submenu is closed, suppressed is true, and it is reset right
                // after, so it is set only for the close call.
                if (subMenuHolder != null) {
                    menuView.suppressed = true;
                    subMenuHolder.presenter.close(false);
                    menuView.suppressed = false;
                }
                // The item's action runs only for an enabled item that has a submenu; other items
                // do nothing here.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuBuilder) this.extra).performItemAction(menuItem, null, 4);
                }
                return;
            }
            case 1: {
                final Uri uri = (Uri) this.payload;
                final Context context = (Context) this.target;
                String displayName;
                String language;
                // A null uri skips the lookup, so kind 0 gets null for both name and language.
                if (uri != null) {
                    displayName = null;
                    // If the display name lookup throws, both stay null; if only language
                    // detection throws, the name is kept and the language is null.
                    try {
                        displayName = Util.getDisplayName(context, uri);
                        language = Util.detectLanguage(context, uri, displayName);
                    } catch (Exception ex) {
                        language = null;
                    }
                } else {
                    displayName = null;
                    language = null;
                }
                // Posting to the main looper hands the result to kind 0, which then runs on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable((ResultCallback) this.source, displayName, (Context) this.extra, language, (byte) 0));
                return;
            }
            case 0: {
                final ResultCallback resultHolder = (ResultCallback) this.source;
                // The language string picks the syntax style, and the callback's runner applies
                // it.
                final SyntaxStyle language = Util.languageFor((Context) this.target, (String) this.extra);
                ((TaskRunner) resultHolder.runner).applyStyle(language);
                return;
            }
        }
    }
}
