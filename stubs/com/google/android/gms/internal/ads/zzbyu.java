// Stand-in for the Google mobile ads SDK, which no registry serves: an adapter version (major.minor.micro).
package com.google.android.gms.internal.ads;

public final class zzbyu {
    public final int major;
    public final int minor;
    public final int micro;

    public zzbyu(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}
