// Stand-in for the Google mobile ads SDK, which no registry serves: the video options parcel.
package com.google.android.gms.ads.internal.client;

public final class zzfw {
    public final boolean startMuted;

    public zzfw(boolean startMuted) {
        this.startMuted = startMuted;
    }
}
