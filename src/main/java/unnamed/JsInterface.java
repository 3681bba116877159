package unnamed;

import android.webkit.JavascriptInterface;

import com.belromex.aeview.AEWebView;

/**
 * The editor page's window.AEJSInterface. Text, file name and search strings wait in the web
 * view's fields and the page pulls them, so no string is pasted into script source. Calls arrive
 * on the WebView's bridge thread; state changes are posted to the main thread.
 */
public final class JsInterface {
    public final AEWebView view;

    public JsInterface(AEWebView view) {
        this.view = view;
    }

    @JavascriptInterface
    public String pullPendingText() {
        String text = view.pendingText;
        view.pendingText = null;
        return text != null ? text : "";
    }

    @JavascriptInterface
    public String pullPendingFile() {
        String file = view.pendingFile;
        return file != null ? file : "";
    }

    @JavascriptInterface
    public String pullPendingHighlightFile() {
        return pullPendingFile();
    }

    @JavascriptInterface
    public String pullPendingSearch() {
        String search = view.pendingLanguage;
        return search != null ? search : "";
    }

    /** Receives the page's whole text for AEView.getText (see JsCallback). */
    @JavascriptInterface
    public void getInput(String text) {
        view.textBuffer = text != null ? text : "";
    }

    /**
     * The page's text changed, or an undo/redo step ran, or a text was loaded (nothing to undo
     * or redo then, and the text counts as unchanged).
     */
    @JavascriptInterface
    public void onChanged(final boolean canUndo, final boolean canRedo) {
        view.textChanged = canUndo || canRedo;
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.updateUndoState(canUndo, canRedo);
            }
        });
    }

    @JavascriptInterface
    public void onPageReady() {
    }
}
