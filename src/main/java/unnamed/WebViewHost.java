package unnamed;

/**
 * A web view that shows an ad; its video controller may be absent.
 */
public class WebViewHost {
    public VideoAdController videoController;

    public VideoAdController getVideoController() {
        return videoController;
    }
}
