package unnamed;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belromex.aeview.AEWebView;

/**
 * Page client of AEWebView: once the editor page has loaded, the syntax and text that were set
 * before are pushed into it. The page never navigates elsewhere.
 */
public final class ViewClient extends WebViewClient {
    public final AEWebView view;
    public final byte kind;

    public ViewClient(AEWebView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        AEWebView view = this.view;
        if (view.destroyed) {
            return;
        }
        view.pageLoaded = true;
        if (view.textProgressBar != null) {
            view.textProgressBar.setVisibility(View.GONE);
        }
        if (view.syntaxPending) {
            view.syntaxPending = false;
            view.applyMode(view.syntax);
        }
        if (view.pendingLoad) {
            view.pendingLoad = false;
            view.pushText(view.text, view.currentFile);
        }
        if (view.progressBar != null) {
            view.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return true;
    }
}
