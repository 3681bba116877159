package unnamed;

/**
 * An ad request; zza gives its parameters.
 */
public class AdRequestInfo {
    public final AdRequestParams params;

    public AdRequestInfo(AdRequestParams params) {
        this.params = params;
    }

    public AdRequestParams zza() {
        return params;
    }
}
