package unnamed;

import androidx.browser.customtabs.CustomTabsCallback;

/**
 * The custom tabs client's side of the browser's callback binder: each remote call is posted to the
 * main thread and handed to the app's CustomTabsCallback.
 */
public final class CustomTabsCallbackProxy {
    public final CustomTabsCallback callback;

    public CustomTabsCallbackProxy(CustomTabsCallback callback) {
        this.callback = callback;
    }
}
