// Stand-in for the Firebase Crashlytics SDK, which no registry serves: no crash reports are sent, so custom keys and exceptions are dropped.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    /** Keys only annotate crash reports, and this stand-in sends none. */
    public void setCustomKey(String key, String value) {
    }

    /** A non-fatal report, dropped like every report here. */
    public void recordException(Throwable throwable) {
    }
}
