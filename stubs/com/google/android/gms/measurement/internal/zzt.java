// Stand-in for the Google Play services measurement SDK, which no registry serves: the app info sent with each call to
// the measurement service.
package com.google.android.gms.measurement.internal;

public final class zzt {
    /** The app's package name. */
    public final String a;
    /** When the app info was built, in milliseconds since the epoch. */
    public final long F;

    public zzt(String packageName, long timestamp) {
        this.a = packageName;
        this.F = timestamp;
    }
}
