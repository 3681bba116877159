/*
 * Bundles many unrelated callback roles into one class: each constructor stores a target object
 * and a kind byte, and most methods cast target to the type their role needs and forward the event
 * to it. Which methods may be called therefore depends on the constructor used, because a method
 * meant for another role fails on its cast with a ClassCastException. onComplete is the only
 * method that branches on kind. Roles include a bounded sample stack, a map of copied values, a
 * window-insets dispatcher, a share action, continuation and load-state updates, and a coroutine
 * flow collector.
 */
package unnamed

import android.content.ClipData
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import com.belromex.aeview.AEView
import com.belromex.qute.R
import com.belromex.qute.ui.BashEditor
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.subtle.Random
import com.google.crypto.tink.util.Bytes
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import java.io.File
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class MultiListener : OnCompleteListener<Any?>, InterstitialAdLoadListener, OnApplyWindowInsetsListener, CancelListener,
    ValueObserver, PageChangeListener, DataFlow, AccessibilityViewCommand, MessageWriter, ConnectionStateCallbacks,
    BaseGmsClient.BaseOnConnectionFailedListener, JsSessionCallback, FutureListener {

    /**
     * Picks a fresh container from kind: 24 gives the ArrayDeque used by pushSample and
     * peekSample, 26 gives a ConcurrentHashMap, and every other kind gives the HashMap that
     * copyBoxedArrays fills.
     */
    constructor(kind: Byte) {
        this.kind = kind
        target = when (kind) {
            24.toByte() -> ArrayDeque<Any>()
            26.toByte() -> {
                AtomicInteger(0)
                ConcurrentHashMap<Any, Any>()
            }
            else -> HashMap<Any, Any>()
        }
    }

    constructor(target: Any, kind: Byte) {
        this.kind = kind
        this.target = target
    }

    /**
     * Registers this instance as the output's writer, so that a schema called from writeMessage
     * writes nested fields back through this object.
     */
    constructor(output: CodedOutput) {
        kind = 6
        output.writer = this
        target = output
    }

    /**
     * Each attribute load has its own try block, so a RemoteException from one is logged and the
     * later loads still run.
     */
    constructor(d: AdImageSource) {
        kind = 28
        target = d
        try {
            val wrapper: IObjectWrapper? = d.getDrawableWrapper()
            if (wrapper != null) {
                val drawable = ObjectWrapper.unwrap(wrapper) as Drawable?
            }
        } catch (e: RemoteException) {
            AdLog.error()
        }
        try {
            (target as AdImageSource).loadUri()
        } catch (e: RemoteException) {
            AdLog.error()
        }
        try {
            (target as AdImageSource).loadScale()
        } catch (e: RemoteException) {
            AdLog.error()
        }
        try {
            (target as AdImageSource).loadWidth()
        } catch (e: RemoteException) {
            AdLog.error()
        }
        try {
            (target as AdImageSource).loadHeight()
        } catch (e: RemoteException) {
            AdLog.error()
        }
        // The flag value must be a non-null Boolean, or the cast throws; failures while loading
        // extras are dropped without logging.
        val v4: FlagKey = FlagKeys.V4
        val enabled: Boolean = AdServices.INSTANCE.flags.get(v4) as Boolean
        if (enabled) {
            try {
                (target as AdImageSource).loadExtras()
            } catch (ignore: RemoteException) {
            }
        }
    }

    /**
     * Only the provider is kept; the engine owner argument is not stored.
     */
    constructor(ig: JsEngineOwner, d: JsEngineProvider) {
        kind = 27
        target = d
    }

    /**
     * Hides the view only while it is attached to a parent, but always reports 0 to the callback.
     */
    fun dismissView(view: View) {
        if (view.getParent() != null) view.setVisibility(View.GONE)
        (target as DismissCallback).onDismissed(0)
    }

    /**
     * Copies entries into the target map, keeping boxed Boolean, Byte, Int, Long, Float, Double,
     * String and their object arrays as they are and boxing primitive arrays, so an IntArray [1,
     * 2] is stored as Array<Int> [1, 2]. Null values are stored as null. Any other type, such as a
     * Short, logs a warning and returns at once, which leaves the entries already copied in place
     * and skips the rest; HashMap order is unspecified, so which entries get copied is not fixed.
     */
    fun copyBoxedArrays(obj: HashMap<*, *>) {
        for (entry in obj.entries) {
            val key: String = entry.key as String
            val value: Any? = entry.value
            var dest = target as HashMap<String, Any?>
            if (value == null) {
                dest[key] = null
                continue
            }
            val newType: Class<*> = value.javaClass
            if (newType != Boolean::class.javaObjectType &&
                newType != Byte::class.javaObjectType &&
                newType != Int::class.javaObjectType &&
                newType != Long::class.javaObjectType &&
                newType != Float::class.javaObjectType &&
                newType != Double::class.javaObjectType &&
                newType != String::class.java &&
                newType != kotlin.Array<Boolean>::class.java &&
                newType != kotlin.Array<Byte>::class.java &&
                newType != kotlin.Array<Int>::class.java &&
                newType != kotlin.Array<Long>::class.java &&
                newType != kotlin.Array<Float>::class.java &&
                newType != kotlin.Array<Double>::class.java &&
                newType != kotlin.Array<String>::class.java
            ) {
                if (value is kotlin.BooleanArray) {
                    dest[key] = kotlin.Array<Boolean>(value.size) { value[it] }
                    continue
                } else if (value is kotlin.ByteArray) {
                    val newArray = kotlin.Array<Byte>(value.size) { value[it] }
                    dest[key] = newArray
                    continue
                } else if (value is kotlin.IntArray) {
                    dest[key] = kotlin.Array<Int>(value.size) { value[it] }
                    continue
                } else if (value is kotlin.LongArray) {
                    dest[key] = kotlin.Array<Long>(value.size) { value[it] }
                    continue
                } else if (value is kotlin.FloatArray) {
                    dest[key] = kotlin.Array<Float>(value.size) { value[it] }
                    continue
                } else if (value is kotlin.DoubleArray) {
                    dest[key] = kotlin.Array<Double>(value.size) { value[it] }
                    continue
                }
                LogUtil.warn(
                    "Key ",
                    key,
                    " has invalid type ",
                    newType
                )
                return
            } else {
                dest[key] = value
            }
        }
    }

    /** No kind of this hub loads an interstitial: a load that ends is not acted on. */
    override fun onAdLoaded(ad: InterstitialAd) {
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
    }

    override fun onPageScrolled(position: Int, offset: Float) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Repeats CoordinatorLayout's own inset handling by writing its fields reflectively. Nothing
     * happens when the insets equal the last ones seen: they are returned unchanged and no layout
     * is requested.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val compatInsets: WindowInsetsCompat = insets
        var impl = compatInsets
        var dest = target as CoordinatorLayout
        if (dest.lastWindowInsets != compatInsets) {
            LibraryFields.set(dest, CoordinatorLayout::class.java, "mLastInsets", compatInsets)
            val inset: Int = compatInsets.systemWindowInsetTop
            // A top inset above 0 turns on the status bar background, and the view then stays
            // drawable; it also stays drawable whenever it has a background.
            LibraryFields.set(dest, CoordinatorLayout::class.java, "mDrawStatusBarBackground", inset > 0)
            dest.setWillNotDraw(if (LibraryFields.get(dest, CoordinatorLayout::class.java, "mDrawStatusBarBackground") as Boolean || dest.getBackground() != null) false else true)
            if (!impl.isConsumed()) {
                val childCount: Int = dest.getChildCount()
                // Children are offered the insets in index order, only when they fit system
                // windows and have a behavior, and the first one that consumes them stops the
                // loop; the possibly consumed insets are what this method returns.
                for (i in 0 until childCount) {
                    val child: View = dest.getChildAt(i)
                    val behavior = (child.getLayoutParams() as CoordinatorLayout.LayoutParams).behavior as CoordinatorLayout.Behavior<View>?
                    if (child.getFitsSystemWindows() && behavior != null) {
                        impl = behavior.onApplyWindowInsets(dest, child, impl)
                        if (impl.isConsumed()) {
                            break
                        }
                    }
                }
            }
            dest.requestLayout()
        }
        return impl
    }

    /**
     * A null sequence returns before the share event is logged, while empty text skips sharing but
     * still logs it.
     */
    override fun deliver(`object`: Any?) {
        val sequence = `object` as CharSequence? ?: return
        val editor = target as BashEditor
        val text = sequence.toString()
        if (!TextUtils.isEmpty(text)) {
            // Share the saved file only when the editor holds no unsaved changes
            val uri = if (editor.fileUri != null) {
                val textView: AEView = editor.editorView
                // Only the text and web modes are checked for edits; any other mode counts as
                // unchanged.
                if ((if (textView.mode === ViewMode.AEVIEW_MODE_TEXT) !textView.textView.textChanged else if (textView.mode === ViewMode.AEVIEW_MODE_WEB) !textView.webView.textChanged else true)) {
                    val url: Uri = editor.fileUri!!
                    val scheme: String? = url.getScheme()
                    // Only local paths qualify: the scheme is null or file, the path is non-empty
                    // and it names a regular file.
                    if (scheme == null || "file" == scheme) {
                        val path: String? = url.getPath()
                        if (!TextUtils.isEmpty(path)) {
                            val file = File(path!!)
                            if (file.isFile) file else null
                        } else null
                    } else null
                } else null
            } else null
            var shared = false
            if (uri != null) {
                try {
                    // The FileProvider authority is the package name plus ".fileprovider"; any
                    // exception while building or starting the share leaves shared false, so the
                    // text is shared instead.
                    val urii = FileProvider.getUriForFile(
                        editor, editor.getPackageName().toString() + ".fileprovider", uri
                    )
                    val intent = Intent("android.intent.action.SEND")
                    intent.setType("application/x-sh")
                    intent.putExtra(
                        "android.intent.extra.SUBJECT",
                        editor.getString(R.string.app_name)
                    )
                    intent.putExtra("android.intent.extra.STREAM", urii)
                    val clipdata = ClipData.newRawUri(null, urii)
                    intent.setClipData(clipdata)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    editor.startActivity(
                        Intent.createChooser(
                            intent,
                            editor.getString(R.string.app_share)
                        )
                    )
                    shared = true
                } catch (ignore: Exception) {
                }
            }
            if (!shared) {
                ActivityUtils.shareText(
                    editor,
                    text,
                    editor.getString(R.string.app_name),
                    editor.getString(R.string.app_share),
                    editor.nameEdit.getText().toString()
                )
            }
        }
        ActivityUtils.logEvent(null, "app_share")
    }

    /**
     * The next index comes from the view passed in but is applied to the controller's pager, and
     * only while user input is enabled; the command reports true even when the page does not move.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val viewPager: ViewPager2 = view as ViewPager2
        val self = target as PagerController
        val nextItem: Int = viewPager.getCurrentItem() + 1
        val viewPager2: ViewPager2 = self.pager as ViewPager2
        if (viewPager2.isUserInputEnabled) {
            viewPager2.setCurrentItem(nextItem, true)
        }
        return true
    }

    override fun onStop() {
        (target as ConnectionStateDelegate).onStop()
    }

    /**
     * Marks the load state as failed with -1, the counterpart of onSuccess, which sets 1.
     */
    override fun onError(throwable: Throwable) {
        ((target as LoadState).status as AtomicInteger).set(-1)
    }

    /**
     * Pushes the new sample onto the head of the deque and throws once the size reaches the limit
     * computed below.
     */
    fun pushSample(cpuTimestamp: Long, cpuFrequencyHz: Long, recordedAt: Long) {
        // Storage capacity is derived from these mixed constants
        val keys = intArrayOf(
            1857962504, 67802545, 822753858, 1178641841, 1658857550, -1514359837, 393474692, 1520223205,
            452867621
        )
        val mixed = IntMixer.mix(
            keys[1] and keys[0].inv() or keys[2],
            keys[0] and keys[3] or keys[4],
            keys[5],
            keys[6]
        )
        val remainder = keys[7] % 452867621
        val sample = Sample(cpuTimestamp, cpuFrequencyHz, recordedAt)
        val samples = target as ArrayDeque<Sample>
        if (samples.size >= (mixed xor remainder)) {
            // Throw when the storage is full
            throw StorageFullException()
        }
        samples.push(sample)
    }

    /**
     * Returns the head of the deque, which is the most recently pushed sample, and throws the
     * supplier's exception when the deque is empty.
     */
    fun peekSample(): Sample {
        return Optional.ofNullable((target as ArrayDeque<Sample>).peek()).orElseThrow(SampleErrors.emptySupplier)
    }

    override fun onProgress(value: Int) {
        (target as ConnectionStateDelegate).onProgress(value)
    }

    override fun onSuccess(result: Any?) {
        ((target as LoadState).status as AtomicInteger).set(1)
    }

    /**
     * Under the lock it clears the pending callback and the service, then wakes every thread
     * waiting on that lock.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        val d = target as ServiceConnectionState
        synchronized(d.lock) {
            d.pendingCallback = null
            if (d.service != null) d.service = null
            (d.lock as java.lang.Object).notifyAll()
        }
    }

    override fun onCancel() {
        (target as LoadCallback).cancel()
    }

    /**
     * Writes a tag for field i with type 2, then the size the schema reports, then the body; the
     * size must match the bytes the schema writes through this object.
     */
    @Throws(OutputException::class)
    fun writeMessage(i: Int, obj: Any, s: MessageSchema) {
        val mm = obj as SerializableMessage
        val output = target as CodedOutput
        output.writeTag(i, 2)
        output.writeLength(mm.serializedSize(s))
        s.writeTo(mm, this)
    }

    /**
     * Kind 1 reads configuration flags into AdCheckFlags. Every other kind resumes the
     * continuation: a task exception resumes it with a failure, a canceled task cancels it, and
     * otherwise the task result is passed on.
     */
    override fun onComplete(task: Task<Any?>) {
        if (kind.toInt() != 1) {
            val cont = target as PendingContinuation
            val ex = task.getException()
            if (ex == null) {
                if (task.isCanceled()) cont.cancel(null)
                else cont.resumeWith(task.getResult())
            } else {
                cont.resumeWith(FailureResult(ex))
            }
        } else {
            val elementDataCollectorImpl = target as ConfigValues
            AdCheckFlags.emulatorCheckEnabled = elementDataCollectorImpl.getBoolean("adguard_emulator_check_enabled")
            elementDataCollectorImpl.getBoolean("adguard_click_delay_enabled")
            AdCheckFlags.ctrMonitorEnabled = elementDataCollectorImpl.getBoolean("adguard_ctr_monitor_enabled")
        }
    }

    /**
     * Wraps each new engine in its own session and queues it on the provider.
     */
    override fun onNewSession(`object`: Any) {
        `object` as JsEngine
        AdLog.debug("Getting a new session for JS Engine.")
        val session = JsEngineSession(`object`)
        var dest = target as JsEngineProvider
        (dest.sessionQueue as SessionQueue).offer(session)
    }

    /**
     * A suspend state machine written by hand. A label with the sign bit set marks a resume of
     * this same step, so the bit is cleared and the step is reused; any other continuation gets a
     * new CollectStep.
     */
    override fun collect(value: Collector, resumable: Resumable): Any? {
        val continuation: CollectStep
        if (resumable is CollectStep) {
            val continuation2 = resumable
            if ((continuation2.label and Int.MIN_VALUE) != 0) {
                continuation2.label = continuation2.label - Int.MIN_VALUE
                continuation = continuation2
            } else {
                continuation = CollectStep(this, resumable)
            }
        } else {
            continuation = CollectStep(this, resumable)
        }
        val result2: Any? = continuation.result
        val coroutine_SUSPENDED: Any = SuspendState.COROUTINE_SUSPENDED
        val forwardContext: InterceptedFrame
        when (continuation.label) {
            0 -> {
                Results.throwOnFailure(result2)
                // The downstream collector is wrapped with the step's context and saved, and the
                // label is set to 1 before the block runs, so a resume after suspension takes case
                // 1.
                val safeCollector = CheckedCollector(value, continuation.getContext())
                val result3: Any? = try {
                    continuation.savedCollector = safeCollector
                    continuation.label = 1
                    (target as CollectBlock).invoke(safeCollector, continuation)
                } catch (e: Throwable) {
                    safeCollector.releaseIntercepted()
                    throw e
                }
                if (result3 === coroutine_SUSPENDED) return coroutine_SUSPENDED
                forwardContext = safeCollector
            }
            1 -> {
                forwardContext = continuation.savedCollector as InterceptedFrame
                try {
                    Results.throwOnFailure(result2)
                } catch (e: Throwable) {
                    forwardContext.releaseIntercepted()
                    throw e
                }
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Each path that finishes normally releases the wrapped collector exactly once; the catch
        // blocks release it before rethrowing.
        forwardContext.releaseIntercepted()
        return Unit
    }

    /**
     * The role object that the methods cast and forward to; its type must match the constructor
     * used.
     */
    @JvmField
    val target: Any

    /**
     * Role tag set by the constructors, for example 6 for a coded output, 12 for a keyset builder
     * and 17 for random bytes.
     */
    @JvmField
    val kind: Byte

    companion object {
        @JvmStatic
        fun create(i: Int): MultiListener {
            val box = Bytes.copyFrom(
                Random.randBytes(i)
            )
            return MultiListener(box, 17)
        }

        /**
         * @throws IllegalArgumentException when the keyset cannot be serialized.
         */
        @JvmStatic
        fun fromKeysetHandle(i: KeysetHandle): MultiListener {
            try {
                val message: Keyset = CleartextKeysetHandle.getKeyset(i)
                val builder = Keyset.newBuilder()
                builder.mergeFrom(message)
                return MultiListener(builder, 12)
            } catch (exx: GeneralSecurityException) {
                throw IllegalArgumentException("Cannot create KeysetManager: key cannot be serialized", exx)
            }
        }
    }
}
