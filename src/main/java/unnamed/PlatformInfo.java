package unnamed;

import android.os.Build;

/**
 * Device and platform strings used in logs.
 */
public final class PlatformInfo {
    public static final String DEVICE_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
    public static final String description = DEVICE_INFO;

    private PlatformInfo() {
    }
}
