/*
 * Sends a view click to one of four static handlers on the owner. The handler is chosen by an
 * action byte fixed when the listener is built, so one class serves four buttons.
 */
package unnamed;

import android.view.View;

public final class TestModeClickListener implements View.OnClickListener {
    public TestModeClickListener(com.applovin.impl.mediation.debugger.ui.testmode.a owner, byte actionId) {
        this.action = actionId;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte action = this.action;
        com.applovin.impl.mediation.debugger.ui.testmode.a owner = this.owner;
        // Actions 0, 1 and 2 go to d, c and b; any other value, including a negative byte, falls
        // through to a.
        switch (action) {
            case 0:
                com.applovin.impl.mediation.debugger.ui.testmode.a.d(owner, view);
                return;
            case 1:
                com.applovin.impl.mediation.debugger.ui.testmode.a.c(owner, view);
                return;
            case 2:
                com.applovin.impl.mediation.debugger.ui.testmode.a.b(owner, view);
                return;
            default:
                com.applovin.impl.mediation.debugger.ui.testmode.a.a(owner, view);
                return;
        }
    }

    public final byte action;

    public final com.applovin.impl.mediation.debugger.ui.testmode.a owner;
}
