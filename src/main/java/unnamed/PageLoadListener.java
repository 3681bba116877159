package unnamed;

/**
 * Hears the end of a web view page load.
 */
public interface PageLoadListener {
    void onPageLoaded(int errorCode, String description, String failingUrl, boolean loaded);
}
