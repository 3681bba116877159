package unnamed;

import com.google.android.gms.internal.ads.zzbyu;

/**
 * A mediation adapter's name, version and SDK version.
 */
public final class AdapterInfo {
    public final String name;
    public final zzbyu version;
    public final zzbyu sdkVersion;

    public AdapterInfo(String name, zzbyu version, zzbyu sdkVersion) {
        this.name = name;
        this.version = version;
        this.sdkVersion = sdkVersion;
    }
}
