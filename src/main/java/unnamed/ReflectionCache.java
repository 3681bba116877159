package unnamed;

import java.lang.reflect.Method;

/**
 * ActivityThread's methods that stop an activity being recreated, looked up once: the newer one
 * takes a reason string. Null where this platform has no such method.
 */
public final class ReflectionCache {
    public static final Method stopWithReason = find(true);
    public static final Method stop = find(false);

    private ReflectionCache() {
    }

    private static Method find(boolean withReason) {
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Method method = withReason
                    ? thread.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class, String.class)
                    : thread.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
