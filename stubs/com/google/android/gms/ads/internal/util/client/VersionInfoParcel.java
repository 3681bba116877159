// Stand-in for the Google mobile ads SDK, which no registry serves: the SDK version parcel (c is the version string).
package com.google.android.gms.ads.internal.util.client;

public final class VersionInfoParcel {
    public final String c;

    public VersionInfoParcel(String c) {
        this.c = c;
    }
}
