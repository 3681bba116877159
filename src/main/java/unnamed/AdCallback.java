package unnamed;

/** Told when an ads request is finished, whatever its outcome. */
public interface AdCallback {
    void onComplete();
}
