/*
 * Ties the page's load progress to the AEWebView's bar: visible below 100, gone at 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belromex.aeview.AEWebView;

/**
 * Shows the page's load progress on the web view's progress bar.
 */
public final class ChromeClient extends WebChromeClient {
    public final AEWebView view;

    public ChromeClient(AEWebView view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // Nothing changes when there is no bar, or once the view marks the page loaded.
        if (view.progressBar == null || view.pageLoaded) {
            return;
        }
        view.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
