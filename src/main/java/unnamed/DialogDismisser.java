package unnamed;

import android.content.DialogInterface;

/**
 * Tells a dismiss listener that the dialog was dismissed, from a posted task (TaskDispatcher
 * kind 16).
 */
public final class DialogDismisser {
    public final DialogInterface.OnDismissListener dismissListener;
    public final DialogInterface dialog;

    public DialogDismisser(DialogInterface.OnDismissListener dismissListener, DialogInterface dialog) {
        this.dismissListener = dismissListener;
        this.dialog = dialog;
    }
}
