package unnamed;

/** Told that an ad load failed; error is a Bundle with "code" and "message". */
public interface AdLoadCallback {
    void onFailure(Object error);

    /** Told that the ad loaded. */
    void onLoaded();
}
