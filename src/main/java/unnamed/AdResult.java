package unnamed;

/**
 * The result of a load: the ad's handle.
 */
public final class AdResult {
    public final AdHandle handle;

    public AdResult(AdHandle handle) {
        this.handle = handle;
    }
}
