package unnamed;

/** The page's bridge; SwitchRunnable kind 28 runs script in its host's web view. */
public final class WebBridge {
    public final Object host;

    public WebBridge(WebHost host) {
        this.host = host;
    }
}
