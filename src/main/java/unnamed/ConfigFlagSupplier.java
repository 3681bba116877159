/*
 * Packs several unrelated jobs behind one byte tag: listener dispatch, flag lookup and a deferred
 * task, plus a static helper that builds an ad web view. A shared instance for each used tag is
 * created once as a constant. Callers pass one wherever a ListenerDispatcher, FlagValueSource or
 * DeferredTask is expected, and dispatchCallback or resolveFlagValue then switch on the tag. Tags
 * a switch does not name fall into its default branch, so the same instance can mean different
 * things in each method.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.List;

public final class ConfigFlagSupplier implements ListenerDispatcher, FlagValueSource, DeferredTask {
    public static final ConfigFlagSupplier TAG_0 = new ConfigFlagSupplier((byte) 0);
    public static final ConfigFlagSupplier TAG_1 = new ConfigFlagSupplier((byte) 1);
    public static final ConfigFlagSupplier TAG_2 = new ConfigFlagSupplier((byte) 2);
    public static final ConfigFlagSupplier TAG_4 = new ConfigFlagSupplier((byte) 4);
    public static final ConfigFlagSupplier TAG_5 = new ConfigFlagSupplier((byte) 5);
    public static final ConfigFlagSupplier TAG_7 = new ConfigFlagSupplier((byte) 7);
    public static final ConfigFlagSupplier TAG_9 = new ConfigFlagSupplier((byte) 9);
    public static final ConfigFlagSupplier TAG_10 = new ConfigFlagSupplier((byte) 10);
    public static final ConfigFlagSupplier TAG_12 = new ConfigFlagSupplier((byte) 12);
    public static final ConfigFlagSupplier TAG_13 = new ConfigFlagSupplier((byte) 13);
    public static final ConfigFlagSupplier TAG_14 = new ConfigFlagSupplier((byte) 14);
    public static final ConfigFlagSupplier TAG_16 = new ConfigFlagSupplier((byte) 16);
    public static final ConfigFlagSupplier TAG_17 = new ConfigFlagSupplier((byte) 17);
    public static final ConfigFlagSupplier TAG_18 = new ConfigFlagSupplier((byte) 18);
    public static final ConfigFlagSupplier TAG_19 = new ConfigFlagSupplier((byte) 19);
    public static final ConfigFlagSupplier TAG_20 = new ConfigFlagSupplier((byte) 20);
    public static final ConfigFlagSupplier TAG_21 = new ConfigFlagSupplier((byte) 21);
    public static final ConfigFlagSupplier TAG_22 = new ConfigFlagSupplier((byte) 22);
    public static final ConfigFlagSupplier TAG_23 = new ConfigFlagSupplier((byte) 23);
    public static final ConfigFlagSupplier TAG_24 = new ConfigFlagSupplier((byte) 24);
    public static final ConfigFlagSupplier TAG_25 = new ConfigFlagSupplier((byte) 25);
    public static final ConfigFlagSupplier TAG_26 = new ConfigFlagSupplier((byte) 26);
    public static final ConfigFlagSupplier TAG_27 = new ConfigFlagSupplier((byte) 27);
    public static final ConfigFlagSupplier TAG_28 = new ConfigFlagSupplier((byte) 28);
    public static final ConfigFlagSupplier TAG_29 = new ConfigFlagSupplier((byte) 29);
    /**
     * This is the only instance state, so two instances with the same tag behave the same way.
     */
    public final byte tag;

    public ConfigFlagSupplier(byte b) {
        this.tag = b;
    }

    /**
     * Loads the web view flags, then builds the view through WebViewBuilder. Any throwable from
     * building or creating is wrapped in WebViewInitException. The outer catch then rethrows that
     * wrapper, or a throwable from WebViewFlags.load, unchanged through sneakyThrow. So callers
     * can receive checked exceptions that this method does not declare.
     */
    public static final HostOwner createWebView(Context ctx, InflaterCache inflaterCache, String configString, boolean isDebug, boolean isTestAd, AdapterStatusCallback adapterStatusCallback, TestDeviceList testDeviceList, VersionInfoParcel versionInfo, AppIdProvider appId, CustomRenderer customRenderer, AbacusContext abacusContext, AdapterLoader bannerAdWrapperFactory, QueueSettings runtimeDelegate, SlotsFilledCounter slotsFilledCounter, BannerReadyListener onBannerReady, LogSink priceSet) {
        try {
            WebViewFlags.load(ctx);
            try {
                WebViewBuilder inflater = new WebViewBuilder(ctx, inflaterCache, configString, isDebug, isTestAd, adapterStatusCallback, testDeviceList, versionInfo, appId, customRenderer, abacusContext, bannerAdWrapperFactory, runtimeDelegate, onBannerReady, priceSet, slotsFilledCounter);
                // Saved so that the relaxed policy can be replaced by the original afterwards.
                StrictMode.ThreadPolicy allowedThreadPolicy = StrictMode.getThreadPolicy();
                Object result;
                try {
                    // Disk reads and writes are allowed only around the create call. The new
                    // policy is built from the saved one, so its other detections stay as they
                    // were.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(allowedThreadPolicy).permitDiskReads().permitDiskWrites().build());
                    result = inflater.create();
                } finally {
                    // Restoring in finally puts the original policy back even when create throws,
                    // so the relaxation never stays on this thread after the call.
                    StrictMode.setThreadPolicy(allowedThreadPolicy);
                }
                // A result that is not a HostOwner throws ClassCastException here, and the catch
                // below wraps that as well.
                return (HostOwner) result;
            } catch (Throwable th) {
                throw new WebViewInitException("Webview initialization failed.", th);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void dispatchCallback(Object listenerObj) {
        // Tags 17 to 28 map to specific listener calls. Unnamed tags such as 23, 24 or 29 reach
        // the default branch and call onEvent. The listener must be of the type its case casts to,
        // or a ClassCastException escapes.
        switch (this.tag) {
            case 17:
                ((ErrorListener) listenerObj).onError(AdErrors.create(11, null, null));
                return;
            case 18:
                ((LoadListener) listenerObj).onLoaded();
                return;
            case 19:
                ((ImpressionListener) listenerObj).onImpression();
                return;
            case 20:
                ((RemoteAdListener) listenerObj).notifyOpened();
                return;
            case 21:
                ((RemoteAdListener) listenerObj).notifyClosed();
                return;
            case 22:
                ((RemoteAdListener) listenerObj).notifyClicked();
                return;
            case 25:
                ((ShowListener) listenerObj).onShown();
                return;
            case 26:
                ((DismissListener) listenerObj).onDismissed();
                return;
            case 27:
                ((ClickListener) listenerObj).onClicked();
                return;
            case 28:
                ((RewardListener) listenerObj).onRewarded();
                return;
            default:
                ((EventListener) listenerObj).onEvent();
                return;
        }
    }

    public void logIfLoggable(String message) {
        Log.isLoggable("PlayCore", 5);
    }

    @Override
    public Object resolveFlagValue() {
        List list;
        // Each case reads one flag and returns it boxed. Tags 0, 1, 2 and 4 return a Boolean from
        // AdsFlags with default true. Tags 5 and 7 return a Boolean. Tags 9, 12 and 13 return a
        // String, tag 10 an Integer, and all the rest a Long.
        switch (this.tag) {
            case 0: {
                AdsFlagSupplier.SUPPLIER.get();
                boolean booleanValue = (Boolean) AdsFlags.FACTORY.booleanFlag("", 17, true).get();
                return new Boolean(booleanValue);
            }
            case 1: {
                AdsFlagSupplier.SUPPLIER.get();
                boolean booleanValue = (Boolean) AdsFlags.FACTORY.booleanFlag("", 18, true).get();
                return new Boolean(booleanValue);
            }
            case 2: {
                AdsFlagSupplier.SUPPLIER.get();
                boolean booleanValue = (Boolean) AdsFlags.FACTORY.booleanFlag("", 19, true).get();
                return new Boolean(booleanValue);
            }
            case 4: {
                AdsFlagSupplier.SUPPLIER.get();
                boolean booleanValue = (Boolean) AdsFlags.FACTORY.booleanFlag("", 8, true).get();
                return new Boolean(booleanValue);
            }
            case 5: {
                CachedFlags flags = (CachedFlags) CachedFlagSupplier.SUPPLIER.holder.value;
                boolean booleanValue = (Boolean) CachedFlags.ENABLED_FLAG.get();
                return new Boolean(booleanValue);
            }
            case 7:
                list = FlagRegistry.FLAGS;
                RedactionFlagSupplier.SUPPLIER.get();
                return (Boolean) RedactionFlags.FACTORY.booleanFlag("measurement.rb.attribution.enable_trigger_redaction", 5, true).get();
            case 9:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (String) MeasurementFlags.FACTORY.stringFlag(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update", "gclid,gbraid,gad_campaignid").get();
            case 10:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                // The long flag is narrowed to int, so this case returns an Integer. The default
                // of 1000 survives intact, but a value above 2147483647 wraps: for example,
                // 2147483648 becomes -2147483648.
                return (int) ((Long) MeasurementFlags.FACTORY.longFlag(74, "measurement.upload.max_error_events_per_day", 1000L).get()).longValue();
            case 12:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (String) MeasurementFlags.FACTORY.stringFlag(83, "measurement.upload.url", "https://app-measurement.com/a").get();
            case 13:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (String) MeasurementFlags.FACTORY.stringFlag(47, "", "com.example.fashion:100,com.example.outlet:100,com.example.banking:100").get();
            case 14:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (Long) MeasurementFlags.FACTORY.longFlag(57, "measurement.sgtm.upload.retry_max_wait", 7200000L).get();
            case 16:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (Long) MeasurementFlags.FACTORY.longFlag(43, "", 20000L).get();
            case 23:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (Long) MeasurementFlags.FACTORY.longFlag(54, "measurement.sgtm.upload.min_delay_after_broadcast", 1000L).get();
            // Serves every tag not listed above, including 15 from the no-argument constructor,
            // and returns the flag with its default of 3600000.
            default:
                list = FlagRegistry.FLAGS;
                MeasurementFlagSupplier.SUPPLIER.get();
                return (Long) MeasurementFlags.FACTORY.longFlag(45, "", 3600000L).get();
        }
    }

    /**
     * Fixed at tag 15, which no switch names. So dispatchCallback calls onEvent and
     * resolveFlagValue takes its default branch.
     */
    public ConfigFlagSupplier() {
        this.tag = 15;
        TextJoiner.join("UID: [", android.os.Process.myUid(), "]  PID: [", android.os.Process.myPid(), "] ")
                .concat("PhoneskyVerificationUtils");
    }

    /**
     * Does nothing, whatever the tag.
     */
    @Override
    public void perform() {
    }

    // Rethrows any throwable unchanged without requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
