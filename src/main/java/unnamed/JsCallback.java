package unnamed;

import android.webkit.ValueCallback;

import com.belromex.aeview.AEWebView;

/**
 * Runs after the page has handed its text to JsInterface.getInput, and gives that text to the
 * waiting callback on the main thread.
 */
public final class JsCallback implements ValueCallback<String> {
    public final AEWebView view;
    public final ValueObserver callback;

    public JsCallback(AEWebView view, ValueObserver callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
        // Before the page has loaded it holds no text yet; the text waiting to be pushed is the
        // editor's text then.
        String text = view.pageLoaded ? view.textBuffer : (view.text != null ? view.text.toString() : null);
        callback.deliver(text != null ? text : "");
    }
}
