/*
 * Styles a window by passing its attributes to WindowAttributeHelper.adjust.
 */
package unnamed;

import android.view.Window;

public class LegacyWindowStyler extends WindowStyler {
    @Override
    public void applyAttributes(Window win) {
        WindowAttributeHelper.adjust(win.getAttributes());
    }
}
