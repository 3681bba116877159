package com.belromex.autodafe;

import android.app.ActivityThread;
import android.app.Application;

/**
 * The application context for code that has none at hand (preferences, services, resources).
 */
public final class AutodafeBridge {
    /** Debug logging of the app's own checks; off in release. */
    public static volatile boolean debug;

    /** Reports that the app's integrity checks passed (logged only when debug is on). */
    public static void debug() {
        if (debug) {
            android.util.Log.d("autodafe", "checks passed");
        }
    }

    /** The patch level applied to this build; 0 when the build runs unpatched. */
    public static int patch() {
        return 0;
    }

    private AutodafeBridge() {
    }

    /** The running Application (the one AutodafeApp stores at start). */
    public static Application instance() {
        return ActivityThread.currentApplication();
    }
}
