package unnamed;

import com.belromex.qute.ui.PremiumActivity;

/**
 * Purchase result for the premium screen (kind 14): a failure goes back to the activity as an
 * unpaid result with its message and billing code.
 */
public final class PurchaseCallback {
    public final byte kind;
    public final Object activity;
    public final Object productId;
    public final boolean flag;
    /** The billing config whose service gets bindings and status events (ConfigLauncher kinds 27/28). */
    public Object config;
    /** Kind 26 of SwitchRunnable: the ClientHolder whose channel sends the request. */
    public Object owner;

    public PurchaseCallback(byte kind, PremiumActivity activity, String productId, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.productId = productId;
        this.flag = flag;
    }

    public final void onError(String message, Integer code) {
        onFailure(message, code);
    }

    public final void onFailure(String message, Integer code) {
        ((PremiumActivity) activity).purchase(false, (String) productId, message, code);
    }
}
