// Stand-in for the Google Mobile Ads SDK, which no registry serves: the SDK's error record.
package com.google.android.gms.ads.internal.client;

/** An ad error: its code, message, domain and the error that caused it. */
public final class zze {
    public final int c;
    public final String d;
    public final String e;
    public final zze f;

    public zze(int code, String message, String domain, zze cause) {
        this.c = code;
        this.d = message;
        this.e = domain;
        this.f = cause;
    }
}
