package unnamed;

/** Told when a view is dismissed, with how (0: by the view's own close). */
public interface DismissCallback {
    void onDismissed(int reason);
}
