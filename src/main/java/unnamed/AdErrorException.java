package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/** An adapter load failure that carries an ad error. */
public class AdErrorException extends AdLoadException {
    public final zze error;

    public AdErrorException(int errorCode, zze error) {
        super(errorCode, error != null ? error.d : null);
        this.error = error;
    }
}
