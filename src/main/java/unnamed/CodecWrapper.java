/*
 * Packs many small roles into one class: each instance holds a kind tag, a delegate and an extra
 * object set by its constructor, and a method only works on an instance whose delegate and extra
 * have the types it casts them to. The codec methods cast the delegate to MediaCodec and forward
 * with a fixed offset of zero and a timeout of zero, so they never block. onError, onNext and
 * perform switch on kind to pick a branch. attachTo builds a second wrapper from the event flags
 * and times it holds. An instance made from a MediaCodec should be released through release, which
 * also undoes the loudness registration its constructor made.
 */
package unnamed;

import android.app.Application;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class CodecWrapper implements Action, TouchSignals, ResultCallback, KeyOperation, InstanceProvider, CodecAdapter, ListenerEvent {
    @Override
    public void flush2() {
        ((MediaCodec) this.delegate).flush();
    }

    @Override // unnamed.CodecAdapter
    public void detachOutputSurface2() {
        ((MediaCodec) this.delegate).detachOutputSurface();
    }

    @Override
    public ByteBuffer getOutputBuffer2(int i) {
        // The index comes from a non-negative result of dequeueOutputBuffer2; the negative info
        // codes are not buffer indexes.
        return ((MediaCodec) this.delegate).getOutputBuffer(i);
    }

    @Override // unnamed.CodecAdapter
    public void subscribeToVendorParameters2(ArrayList arrayList) {
        ((MediaCodec) this.delegate).subscribeToVendorParameters(arrayList);
    }

    @Override // unnamed.CodecAdapter
    public int dequeueInputBuffer2() {
        // A zero timeout makes the call return at once, giving -1 when no input buffer is free, so
        // callers poll rather than wait.
        return ((MediaCodec) this.delegate).dequeueInputBuffer(0L);
    }

    @Override
    public MediaFormat getOutputFormat2() {
        return ((MediaCodec) this.delegate).getOutputFormat();
    }

    @Override
    public JSONObject getMetrics() {
        return ((InteractionTracker) this.delegate).getRenderJson();
    }

    @Override
    public void setParameters2(Bundle bundle) {
        ((MediaCodec) this.delegate).setParameters(bundle);
    }

    @Override
    public JSONObject getStats() {
        return ((InteractionTracker) this.delegate).getAdJson();
    }

    @Override
    public void setOutputSurface2(Surface surface) {
        ((MediaCodec) this.delegate).setOutputSurface(surface);
    }

    /**
     * The data always starts at offset zero; the crypto info comes from the holder, j is the
     * presentation time in microseconds and i2 the buffer flags.
     */
    @Override
    public void queueSecureInputBuffer2(int i, CryptoInfoHolder cryptoHolder, long j, int i2) {
        ((MediaCodec) this.delegate).queueSecureInputBuffer(i, 0, cryptoHolder.cryptoInfo, j, i2);
    }

    @Override
    public void attachTo(Object obj, EventFlags eventFlags) {
        // Wraps the flags and the store's event times in a new kind 16 wrapper, whose constructor
        // throws if a flagged event has no recorded time.
        EventTimeStore store = (EventTimeStore) this.delegate;
        EventSource source = (EventSource) this.extra;
        SparseArray sparseArray = store.eventTimes;
        ((PlaybackEventListener) obj).onEvents(source, new CodecWrapper(eventFlags, sparseArray));
    }

    /**
     * Passing false drops the buffer without rendering it to the surface.
     */
    @Override
    public void releaseOutputBufferNow(int i) {
        ((MediaCodec) this.delegate).releaseOutputBuffer(i, false);
    }

    @Override
    public int dequeueOutputBuffer2(MediaCodec.BufferInfo bufferInfo) {
        int dequeueOutputBuffer;
        // Retries only while the codec reports -3, the output-buffers-changed code, which needs no
        // action when buffers are fetched with getOutputBuffer; -1 (try again later), -2 (format
        // changed) and real indexes go back to the caller.
        do {
            dequeueOutputBuffer = ((MediaCodec) this.delegate).dequeueOutputBuffer(bufferInfo, 0L);
        } while (dequeueOutputBuffer == -3);
        return dequeueOutputBuffer;
    }

    @Override
    public void setVideoScalingMode2(int i) {
        ((MediaCodec) this.delegate).setVideoScalingMode(i);
    }

    /**
     * The data always starts at offset zero; i2 is its size, j the presentation time and i3 the
     * flags.
     */
    @Override
    public void queueInputBuffer2(int i, int i2, long j, int i3) {
        ((MediaCodec) this.delegate).queueInputBuffer(i, 0, i2, j, i3);
    }

    @Override
    public ByteBuffer getInputBuffer2(int i) {
        return ((MediaCodec) this.delegate).getInputBuffer(i);
    }

    /**
     * No view is passed; only the motion event reaches the tracker.
     */
    @Override
    public void onTouch2(MotionEvent motionEvent) {
        ((InteractionTracker) this.delegate).onTouch(null, motionEvent);
    }

    @Override
    public Object decrypt(KeyMaterial keyMaterial) throws GeneralSecurityException {
        // The parameters are read from the extra provider on every call, so each cipher gets
        // whatever that provider returns at that moment.
        return ((CipherFactory) this.delegate).create(keyMaterial.value, ((ParamsProvider) this.extra).get());
    }

    /**
     * j is the render time in nanoseconds, as MediaCodec takes it for a timed release.
     */
    @Override
    public void releaseOutputBufferAtTime(int i, long j) {
        ((MediaCodec) this.delegate).releaseOutputBuffer(i, j);
    }

    /**
     * Runs the request on the executor, then adds a listener to the resulting future that hands
     * the outcome to a callback holding this wrapper and the observer; the listener also runs on
     * that executor.
     */
    public void subscribe(ResultObserver observer) {
        WorkRequest request = (WorkRequest) this.delegate;
        IndexedCallable callable = new IndexedCallable(request, (byte)6);
        TaskExecutor executor = (TaskExecutor) this.extra;
        WorkerResultFuture future = executor.submit(callable);
        IndexedCallback callback = new IndexedCallback(this, observer, (byte)5);
        future.addListener(new DelayedTask(future, callback, (byte)0), executor);
    }

    /**
     * A key with no entry reads as false, the SparseBooleanArray default.
     */
    public boolean isEnabled(int i) {
        return ((EventFlags) this.delegate).flags.get(i);
    }

    private final void swallow(Throwable th) {
    }

    @Override // unnamed.ResultCallback
    public void onError(Throwable th) {
        // Kind 2 ignores errors, kind 5 advances the loader queue, and every other kind posts a
        // task carrying the request and the error to the host's poster.
        switch (this.kind) {
            case 2:
                return;
            case 5:
                LoaderDispatcher dispatcher = (LoaderDispatcher) this.extra;
                // Locking the dispatcher makes removing the failed loader and choosing the next
                // one atomic with respect to onNext, which takes the same lock.
                synchronized (dispatcher) {
                    ((JobQueue) dispatcher.queue).removeTask((AdapterLoader) this.delegate);
                    AdapterLoader adLoader = ((JobQueue) dispatcher.queue).takeNext();
                    // With runAllPending set the queue is drained and every waiting loader starts;
                    // otherwise at most one starts. Example: with three loaders waiting, all three
                    // start, or only the first.
                    if (((AdapterLoader) this.delegate).runAllPending) {
                        while (adLoader != null) {
                            dispatcher.start(adLoader);
                            adLoader = ((JobQueue) dispatcher.queue).takeNext();
                        }
                    } else if (adLoader != null) {
                        dispatcher.start(adLoader);
                    }
                }
                break;
            default:
                TaskPoster poster = ((ServiceHost) ((RequestContext) this.extra).host).poster;
                PendingRequest request = (PendingRequest) this.delegate;
                PrefStore prefStore = new PrefStore(request, th, (byte)3);
                poster.post(prefStore);
                break;
        }
    }

    @Override // unnamed.ResultCallback
    public void onNext(Object obj) {
        // Kind 2 hands the stored string and payload to the event target, kind 5 records the
        // result and starts at most one more loader, and other kinds post a success task for the
        // request.
        switch (this.kind) {
            case 2:
                ((EventTarget) obj).handle((String) this.delegate, (EventPayload) this.extra);
                break;
            case 5:
                ResultHolder localEvaluationErrorDetails = (ResultHolder) obj;
                LoaderDispatcher dispatcher = (LoaderDispatcher) this.extra;
                synchronized (dispatcher) {
                    ((JobQueue) dispatcher.queue).finishTask(localEvaluationErrorDetails, (AdapterLoader) this.delegate);
                    // After a result only the next loader starts; runAllPending is not checked on
                    // this path.
                    AdapterLoader nextAdTaskCopy = ((JobQueue) dispatcher.queue).takeNext();
                    if (nextAdTaskCopy != null) {
                        dispatcher.start(nextAdTaskCopy);
                    }
                }
                break;
            default:
                TaskPoster poster = ((ServiceHost) ((RequestContext) this.extra).host).poster;
                PendingRequest request = (PendingRequest) this.delegate;
                RequestTask task = new RequestTask(request, (byte)10);
                poster.post(task);
                break;
        }
    }

    /**
     * Selects the branch taken by onError, onNext and perform; most constructors fix it to their
     * own value.
     */
    public byte kind;
    /**
     * Not final, unlike extra, and left null by the Target constructor.
     */
    public Object delegate;
    public final Object extra;

    @Override // unnamed.InstanceProvider
    public Object createFactory() {
        // Reads the settings from the provider on each call, so every factory gets the settings
        // current at that time.
        return new AppFactory((Application) ((AppHolder) this.delegate).application, (AppSettings) ((ValueProvider) this.extra).get());
    }

    @Override
    public void perform() {
        // Kind 1 forwards a click when the view map holds a value for a click key; every other
        // kind sends the request parcel over the binder.
        byte kind = this.kind;
        Object extra = this.extra;
        switch (kind) {
            case 1: {
                KeyList keys = ViewKeys.clickKeys;
                InteractionTracker tracker = (InteractionTracker) this.delegate;
                Map map = tracker.getViewMap();
                // A null map means nothing is clicked.
                if (map != null) {
                    // Forwards the click once any of the keys is present in the view map.
                    int size = keys.size;
                    int i = 0;
                    Object value;
                    do {
                        if (i >= size) {
                            return;
                        }
                        // A key mapped to null counts as absent. Example: keys a and b with a map
                        // holding only b give null at i = 0, a value at i = 1, then the click.
                        value = map.get((String) keys.get(i));
                        i++;
                    } while (value == null);
                    tracker.onClick((ViewGroup) extra);
                }
                return;
            }
            default: {
                BinderHolder holder = (BinderHolder) this.delegate;
                RequestParcel requestParcel = (RequestParcel) extra;
                RemoteProxy proxy = (ServiceProxy) holder.proxy;
                Parcel parcel = proxy.obtainData();
                // The request is written into the parcel before transact, which sends it with code
                // 1.
                ParcelWriter.write(parcel, requestParcel);
                proxy.transact(parcel, 1);
                return;
            }
        }
    }

    /**
     * Builds a map from backend name to backend, skipping backends with empty names and failing on
     * a repeated name.
     */
    public CodecWrapper(ArrayList backends) {
        this.kind = (byte)'\u0014';
        List emptyList = Collections.EMPTY_LIST;
        this.delegate = new HashMap();
        new HashMap();
        this.extra = new ArrayList();
        for (Backend backend : (ArrayList<Backend>) backends) {
            if (TextUtils.isEmpty(backend.getName())) {
                continue;
            }
            // put returns the backend the name held before, so a non-null result means two
            // backends share one name.
            Backend previous = (Backend) ((HashMap)this.delegate).put(backend.getName(), backend);
            if (previous == null) {
                continue;
            } else {
                String canonicalName = previous.getClass().getCanonicalName();
                String canonicalName2 = backend.getClass().getCanonicalName();
                int length = String.valueOf(canonicalName).length();
                int length2 = String.valueOf(canonicalName2).length();
                // The 30 covers the fixed text: 24 characters in the first literal plus 6 in the
                // second.
                StringBuilder builder = new StringBuilder(length + 30 + length2);
                builder.append("Cannot override Backend ");
                builder.append(canonicalName);
                builder.append(" with ");
                builder.append(canonicalName2);
                Log2.fail(builder.toString());
                throw new IllegalArgumentException();
            }
        }
        Iterator it = emptyList.iterator();
        if (it.hasNext()) {
            throw StringBuilderHelper.unexpectedElement(it);
        }
        ((ArrayList)this.extra).addAll(emptyList);
    }

    /**
     * Fills the four long arrays of codec from the pair, passing the codec's array first to each
     * multiply: x from source x and the factor, y from source y and z, z from source z and the
     * factor.
     */
    public static void multiplyInto(CodecWrapper codec, PointPair pair) {
        PointCoords source = (PointCoords) pair.coords;
        long[] targetX = (long[]) ((PointCoords) codec.delegate).x;
        long[] sourceX = (long[]) source.x;
        long[] factor = (long[]) pair.factor;
        AnalyticsUtils.multiply(targetX, sourceX, factor);
        AnalyticsUtils.multiply((long[]) ((PointCoords) codec.delegate).y, (long[]) source.y, (long[]) source.z);
        AnalyticsUtils.multiply((long[]) ((PointCoords) codec.delegate).z, (long[]) source.z, factor);
        // The extra array gets the product of source x and source y.
        AnalyticsUtils.multiply((long[]) codec.extra, sourceX, (long[]) source.y);
    }

    @Override
    public void release() {
        MediaCodec codec = (MediaCodec) this.delegate;
        LoudnessHolder holder = (LoudnessHolder) this.extra;
        // stop runs only on API levels 30 to 32; the finally block still unregisters the codec on
        // API 35 and above and releases it even if stop throws.
        try {
            if ((Build.VERSION.SDK_INT >= 30) && (Build.VERSION.SDK_INT < 33)) {
                codec.stop();
            }
        } finally {
            if ((Build.VERSION.SDK_INT >= 35) && (holder != null)) {
                holder.removeCodec(codec);
            }
            codec.release();
        }
    }

    /**
     * Only extra is set; delegate stays null.
     */
    public CodecWrapper(Target key) {
        this.kind = 9;
        this.extra = key;
    }

    public CodecWrapper() {
        // Starts with a kind 4 PointCoords as delegate and a ten-element long array as extra,
        // tagged kind 11; the PointPair constructor then fills them.
        this(new PointCoords((byte) 4), new long[10], (byte)11);
    }

    public CodecWrapper(Object obj, Object obj2, byte code) {
        this.kind = code;
        this.delegate = obj;
        this.extra = obj2;
    }

    /**
     * The order is crossed: obj becomes extra and object becomes delegate, and the boolean is not
     * stored.
     */
    public CodecWrapper(byte b, Object obj, Object object, boolean z) {
        this.kind = b;
        this.delegate = object;
        this.extra = obj;
    }

    /**
     * The navigator is only null-checked, not kept.
     */
    public CodecWrapper(Navigator navController, String str, EventPayload payload) {
        this.kind = 2;
        this.delegate = str;
        this.extra = payload;
        Objects.requireNonNull(navController);
    }

    public CodecWrapper(KeyList keys, int[] segmentIds) {
        this.kind = 10;
        // Stores the result of ListCopies.copyOf rather than the given list.
        this.delegate = ListCopies.copyOf(keys);
        this.extra = segmentIds;
    }

    public CodecWrapper(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = (byte)14;
        this.delegate = cryptoInfo;
        // Starts with an empty pattern of zero encrypted and zero skipped blocks.
        this.extra = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public CodecWrapper(MediaCodec codec, LoudnessHolder loudnessCodecController) {
        this.kind = (byte)21;
        this.delegate = codec;
        this.extra = loudnessCodecController;
        // On API 35 and above the codec joins the controller's set only when there is no
        // controller or addMediaCodec accepts it; checkState fails if the codec was already in the
        // set, and release removes it again.
        if ((Build.VERSION.SDK_INT >= 35) && (loudnessCodecController != null)) {
            LoudnessCodecController loudnessCodecController2 = (LoudnessCodecController) loudnessCodecController.controller;
            HashSet<MediaCodec> hashSet = (HashSet<MediaCodec>) loudnessCodecController.codecs;
            if ((loudnessCodecController2 == null) || (loudnessCodecController2.addMediaCodec(codec))) {
                Checks.checkState(hashSet.add(codec));
            }
        }
    }

    public CodecWrapper(EventFlags eventFlags, SparseArray eventTimes) {
        this.kind = 16;
        this.delegate = eventFlags;
        SparseBooleanArray flagArray = eventFlags.flags;
        // Collects the event time for each flagged event.
        SparseArray flaggedTimes = new SparseArray(flagArray.size());
        // Every key in flags, including keys stored as false, must have a time in eventTimes or
        // requireNonNull throws. Example: flags for keys 3 and 7 with times for both give a
        // two-entry array keyed 3 and 7.
        for (int i = 0; i < flagArray.size(); i++) {
            Checks.checkIndex(i, flagArray.size());
            int keyAt = flagArray.keyAt(i);
            EventTime eventTime = (EventTime) eventTimes.get(keyAt);
            Objects.requireNonNull(eventTime);
            flaggedTimes.append(keyAt, eventTime);
        }
        this.extra = flaggedTimes;
    }

    /**
     * The no-argument constructor runs first so multiplyInto finds its arrays allocated.
     */
    public CodecWrapper(PointPair pair) {
        this();
        multiplyInto(this, pair);
    }
}
