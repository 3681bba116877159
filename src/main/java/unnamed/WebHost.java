package unnamed;

import android.webkit.WebView;

/** Holds the web view a bridge runs script in. */
public final class WebHost {
    public final WebView webView;

    public WebHost(WebView webView) {
        this.webView = webView;
    }
}
