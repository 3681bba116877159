// Stand-in for the Firebase Crashlytics SDK, which no registry serves: no crash reports are sent, so custom keys are dropped.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    /** Keys only annotate crash reports, and this stand-in sends none. */
    public void setCustomKey(String key, String value) {
    }
}
