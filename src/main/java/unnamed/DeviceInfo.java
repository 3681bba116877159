package unnamed;

import android.os.Looper;

/** Facts about the running thread and device. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
