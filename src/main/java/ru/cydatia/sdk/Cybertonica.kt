/*
 * Public entry point of the SDK, which callers configure and start. Setters write into the shared
 * Config object and the SdkState singleton. The start overloads chain downward: the three-argument
 * form stores the user id, and the two-argument form stores the proxy URL. The one-argument form
 * then requires a context already supplied by setApplicationContext, starts a worker thread and
 * marks the SDK started. Captcha and force-send calls hand their work to SdkState, and force-send
 * returns false until start has run and the worker reports itself initialized.
 */
package ru.cydatia.sdk

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.util.Pair
import com.yandex.div2.u90
import ru.cydatia.sdk.exc.CybertonicaInitializationException
import ru.cydatia.sdk.exc.InvalidConfigurationException

open class Cybertonica {

    /**
     * Every instance points at the same SdkState.INSTANCE, so state set through one instance is
     * seen through all of them.
     */
    @JvmField
    val sdkState: SdkState = SdkState.INSTANCE

    enum class Type {
        BATTERY,
        OS,
        TOUCH_EVENT,
        NETWORK,
        MOTION,
        CYBERTONICA_INFO,
        DEVICE,
        DISPLAY_INFO,
        BLUETOOTH,
        CYBERTONICA_INNER,
        CPU,
        DEVICE_SETTINGS,
        INSTALLED_APPS,
        SIGNALS
        ;
    }

    /**
     * Both arguments are checked before setUserId runs, so a null team or proxyUrl leaves the
     * stored user id unchanged.
     */
    @Throws(CybertonicaInitializationException::class)
    fun start(team: String?, proxyUrl: String?, userId: String?): String? {
        if (team == null) throw InvalidConfigurationException("team", null)
        if (proxyUrl == null) throw InvalidConfigurationException("proxyUrl", null)
        setUserId(userId)
        return start(team, proxyUrl)
    }

    /**
     * Hands the token and the click coordinates to sdkState.execute.
     */
    fun verifyCaptchaV2(
        captchaToken: String?,
        clicks: Collection<Pair<Int, Int>>?,
        listener: CaptchaVerifyListener?
    ) {
        sdkState.execute(androidx.emoji2.text.l(this, captchaToken, clicks, 29))
    }

    @Throws(CybertonicaInitializationException::class)
    fun start(team: String?, proxyUrl: String?): String? {
        if (team == null) throw InvalidConfigurationException("team", null)
        if (proxyUrl == null) throw InvalidConfigurationException("proxyUrl", null)
        setProxyUrl(proxyUrl)
        return start(team)
    }

    fun verifyCaptcha(extId: String?, channel: String?, listener: CaptchaVerifyListener?) {
        sdkState.execute(androidx.emoji2.text.l(this, extId, channel, 28))
    }

    fun getCaptcha(listener: CaptchaListener?) {
        sdkState.execute(CaptchaTask(this, 0))
    }

    fun getCaptchaV2(listener: CaptchaListener?) {
        sdkState.execute(CaptchaTask(this, 1))
    }

    /**
     * Copies Kotlin pairs into android.util.Pair so that the Collection overload can be reused;
     * for example, [(3, 7)] becomes a single Pair.create(3, 7), and an empty list is still
     * forwarded.
     */
    fun verifyCaptchaV2(captchaToken: String?, clicks: List<kotlin.Pair<Int, Int>>, listener: CaptchaVerifyListener?) {
        val list1 = mutableListOf<Pair<Int, Int>>()
        for (p in clicks) {
            list1.add(Pair.create(p.first, p.second))
        }
        verifyCaptchaV2(captchaToken, list1, listener)
    }

    /**
     * Both values are required, and each call replaces Config.eventId with a new object; it
     * returns this so that calls can be chained.
     */
    fun setEventId(channel: String?, extHumanId: String?): Cybertonica {
        if (channel == null) throw InvalidConfigurationException("channel", null)
        if (extHumanId == null) throw InvalidConfigurationException("extid", null)
        val eventId = com.google.firebase.crashlytics.internal.b()
        eventId.a = channel
        eventId.b = extHumanId
        Config.eventId = eventId
        return this
    }

    /**
     * Only the key is checked, so a null value is stored as-is.
     */
    fun setExtraField(key: String?, value: String?) {
        if (key == null) throw CybertonicaInitializationException("key is null!")
        ExtraFields.INSTANCE.fields.put(key, value)
    }

    /**
     * Reports the activity to ActivityTracker as a started activity, just as the lifecycle
     * callbacks registered in setApplicationContext would.
     */
    fun setActivityContext(activity: Activity?) {
        ActivityTracker.INSTANCE.onActivityStarted(activity)
    }

    /**
     * Calling it again after a successful start only returns the session id. It throws if
     * setApplicationContext has not supplied a context.
     */
    @Throws(CybertonicaInitializationException::class)
    fun start(team: String?): String? {
        if (team == null) throw InvalidConfigurationException("team", null)
        if (isStarted()) return getSessionId()
        val tracer = Tracer.INSTANCE
        tracer.begin("start")
        val state = sdkState
        if (state.context == null) {
            throw CybertonicaInitializationException()
        }

        Config.team = team

        // The default subscriber is installed only when none was set earlier, so a subscribe call
        // made before start takes precedence.
        if (state.subscriber == null) {
            state.subscriber = u90(25)
        }

        // background thread for the SDK's work
        val thread = HandlerThread("CybertonicaHandlerThread")
        // The handler is attached before thread.start() so that it covers the thread from its
        // first instruction.
        thread.uncaughtExceptionHandler = WorkerExceptionHandler()
        thread.start()
        // The looper is read after start(), once the thread has one.
        state.workerHandler = Handler(thread.looper)
        state.mainHandler = Handler(state.context!!.mainLooper)
        state.workerHandler!!.post(SdkStateRunnable(state, 0))
        state.started = true
        Config.initialize()

        val context = state.context
        // Locking on the Preloader class means that concurrent or repeated starts submit the
        // preload task at most once per process.
        synchronized(Preloader::class.java) {
            if (!Preloader.started) {
                Preloader.started = true
                Preloader.future = Preloader.executor.submit(androidx.appcompat.app.s(context, 4))
            }
        }
        BackgroundExecutor.executor.execute(com.applovin.impl.sdk.x(10))

        tracer.end("start")

        return getSessionId()
    }

    fun getLatestEncryptedAlerts(): String? {
        return sdkState.latestEncryptedAlerts
    }

    fun setUserId(userId: String?): Cybertonica {
        Config.userId = userId
        return this
    }

    fun getUserId(): String? {
        return Config.userId
    }

    fun getSessionId(): String? {
        return Config.sessionId
    }

    /**
     * Throws until start has stored the team.
     */
    fun getTeam(): String {
        return Config.team ?: throw RuntimeException("Cybertonica SDK not started!")
    }

    @Deprecated("")
    fun getApplicationId(): String {
        return Config.applicationId ?: throw RuntimeException("applicationId is not ready yet")
    }

    @Deprecated("")
    fun getDeviceId(): String? {
        return DeviceInfo.getDeviceId(SdkState.INSTANCE.context)
    }

    /**
     * Only sets the flag; whatever reads sdkState.paused acts on it.
     */
    fun pause() {
        sdkState.paused = true
    }

    fun resume() {
        sdkState.paused = false
    }

    fun isPaused(): Boolean {
        return sdkState.paused
    }

    fun subscribe(interceptor: SdkSubscriber?): Cybertonica {
        sdkState.subscriber = interceptor
        return this
    }

    fun getProperty(key: ConfigurationKey): String? {
        return Config.get(key)
    }

    /**
     * Stores the value under SERVER_BASE_URL, the key the two-argument start relies on.
     */
    fun setProxyUrl(proxyUrl: String?): Cybertonica {
        if (proxyUrl == null)
            throw InvalidConfigurationException("proxyUrl", null)

        Config.set(ConfigurationKey.SERVER_BASE_URL, proxyUrl)
        return this
    }

    @Throws(InvalidConfigurationException::class)
    fun setProperty(key: ConfigurationKey, value: String?): Cybertonica {
        if (value == null)
            throw InvalidConfigurationException(key.toString(), null)

        Config.set(key, value)
        return this
    }

    fun isStarted(): Boolean {
        return sdkState.started
    }

    /**
     * The first non-null call wins. Later calls return before registering the lifecycle callbacks
     * a second time, and a null argument throws through !! only while no context is set.
     */
    fun setApplicationContext(context: Application?) {
        val state = SdkState.INSTANCE
        if (state.context != null) return
        val applicationContext = context!!.applicationContext
        if (state.context == null) {
            state.context = applicationContext
        }
        context.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE)
    }

    fun getSdkVersion(): String {
        return "4.11.5-ts"
    }

    /**
     * Returns false before start or before the worker is initialized; otherwise it sends message
     * 2, whereas forceSendTracking sends 1.
     */
    fun forceSendFingerprint() : Boolean {
        if (!isStarted() || !sdkState.workerInitialized) {
            return false
        }

        // tracking worker initialized
        sdkState.sendMessage(2)
        return true
    }

    fun forceSendTracking() : Boolean {
        if (!isStarted() || !sdkState.workerInitialized) {
            return false
        }
        // tracking worker initialized
        sdkState.sendMessage(1)
        return true
    }

    /**
     * Disabling INSTALLED_APPS first checks whether InstalledAppsInfo exists in the build and
     * throws if it does not; the other types are added directly.
     */
    fun disableDataGathering(type: Type): Cybertonica {
        if (type == Type.INSTALLED_APPS) {
            try {
                Class.forName("ru.cydatia.sdk.InstalledAppsInfo")
            } catch (e: ClassNotFoundException) {
                throw CybertonicaInitializationException("This version of Cybertonica SDK doesn't support INSTALLED_APPS feature, please use another build.")
            }
        }
        Config.disabledTypes.add(type)
        return this
    }

    /**
     * The instance is created eagerly, and getInstance returns that same object to Java callers.
     */
    companion object {

        @JvmField
        val instance = Cybertonica()

        @JvmStatic
        fun getInstance(): Cybertonica {
            return instance
        }
    }
}
