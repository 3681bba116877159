/*
 * The type byte chosen at construction selects what handleEvent does. The other members are device
 * queries. DEFAULT uses type 12 and so takes the DispatchEntry branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

public class DeviceInfoProvider implements NetworkInfoSource, EventConsumer, CookieSource {
    public static final DeviceInfoProvider DEFAULT = new DeviceInfoProvider((byte) 12);
    public final byte type;

    public DeviceInfoProvider(byte b) {
        this.type = b;
    }

    @Override
    public void handleEvent(Object event) {
        // Types 0 to 5, 7 and 8 only cast to AdEventTarget, so a wrong event type throws
        // ClassCastException. Every other type, including 6 and 12, treats the event as a
        // DispatchEntry.
        switch(type) {
            case 0: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 1: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 2: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 3: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 4: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 5: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 7: {
                AdEventTarget other = (AdEventTarget)event;
                return;
            }
            case 8: {
                AdEventTarget other  = (AdEventTarget)event;
                return;
            }
            default: {
                DispatchEntry entry = (DispatchEntry)event;

                DispatchState state = entry.state;

                // Only the active entry, and only while its state is dispatching, marks the
                // dispatch invalidated.
                if ((entry == state.activeEntry) && state.dispatching) {
                    state.dispatchInvalidated = true;
                }
            }
        }
    }

    public void onActivityAttached(Activity activity) {
    }

    public int getRingerMode(AudioManager audioManager) {
        // Always reports 0, whatever the AudioManager's state.
        return 0;
    }

    public int getNetworkType2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // On Android 11 and later this call requires READ_PHONE_STATE, and without it throws
        // SecurityException.
        return telephonyManager.getNetworkType();
    }

    public static CookieManager getCookieManager() {
        final AdServices services = AdServices.INSTANCE;
        final WebViewHelper webViewHelper = services.webViewHelper;

        final int uid = android.os.Process.myUid();

        // Root and system processes get no cookie manager.
        if (uid == 0 || uid == 1000) {
            return null;
        }
        try {
            // CookieManager.getInstance can throw when WebView is unavailable. Callers must handle
            // the null that this method returns in that case.
            return CookieManager.getInstance();
        } catch (Throwable e) {
            int level = AdLog.level;
            AdLog.error();
            // The failure is logged and reported under a fixed tag before null is returned.
            services.errorReporter.report("ApiLevelUtil.getCookieManager", e);
            return null;
        }
    }
}
