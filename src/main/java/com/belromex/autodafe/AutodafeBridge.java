package com.belromex.autodafe;

import android.app.ActivityThread;
import android.app.Application;

/**
 * The application context for code that has none at hand (preferences, services, resources).
 */
public final class AutodafeBridge {
    private AutodafeBridge() {
    }

    /** Called when the app's integrity checks pass; nothing to do in a release build. */
    public static void debug() {
    }

    /** The running Application (the one AutodafeApp stores at start). */
    public static Application instance() {
        return ActivityThread.currentApplication();
    }
}
