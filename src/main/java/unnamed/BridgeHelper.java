package unnamed;

import com.belromex.aeview.AEWebView;

/**
 * Keeps the web view the editor page's bridge belongs to.
 */
public final class BridgeHelper {
    public final AEWebView view;

    public BridgeHelper(AEWebView view) {
        this.view = view;
    }
}
