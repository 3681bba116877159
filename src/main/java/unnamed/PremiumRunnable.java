/*
 * Runs one of two actions on a PremiumActivity. A nonzero action refreshes its prices. Action 0
 * checks the signature and hook state and, if either check reports a problem, shows the corrupted
 * dialog through TaskRunner.runOnUi. When both checks pass, it calls AutodafeBridge.debug instead.
 */
package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.PremiumActivity;

public final class PremiumRunnable implements Runnable {
    public final byte action;
    public final PremiumActivity activity;

    public PremiumRunnable(PremiumActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (action != 0) {
            int mode = PremiumActivity.billingMode;
            activity.refreshPrices();
            return;
        }
        if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
            TaskRunner.runOnUi(activity, () -> ActivityUtils.showCorruptedDialog(activity));
            return;
        }
        AutodafeBridge.debug();
    }
}
