package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/** Turns a load failure into an ad error record. */
public final class AdErrors {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private AdErrors() {
    }

    /** An AdErrorException's own error, an AdLoadException's code, else internal error (0). */
    public static zze toAdError(Throwable th) {
        if (th instanceof AdErrorException && ((AdErrorException) th).error != null) {
            AdErrorException e = (AdErrorException) th;
            zze err = e.error;
            return new zze(e.errorCode, err.d, err.e, err);
        }
        if (th instanceof AdLoadException) {
            return new zze(((AdLoadException) th).errorCode, th.getMessage(), DOMAIN, null);
        }
        return new zze(0, th == null ? "Internal error." : String.valueOf(th.getMessage()), DOMAIN, null);
    }
}
