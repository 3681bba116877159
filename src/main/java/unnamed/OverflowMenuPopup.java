/*
 * Popup for an action menu controller, with two modes fixed by the constructor used. Mode 0 shows
 * a submenu, and mode 1 shows the overflow menu aligned to the end edge. Both constructors hand
 * the controller's popup callback to the presenter and to an already created popup. On dismiss,
 * mode 0 clears the controller's submenuPopup. Mode 1 closes the whole menu and clears
 * overflowPopup. In both modes the base dismissal runs afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.belromex.qute.R;

public final class OverflowMenuPopup extends PopupMenuHelper {
    public final ActionMenuController host;
    public final byte mode;

    public OverflowMenuPopup(ActionMenuController controller, Context context, SubMenuModel subMenu, View view) {
        super(context, subMenu, view, false, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 0;
        this.host = controller;
        // Flag 0x20 not set on the item: anchor to the overflow button, else to the menu view
        if ((subMenu.item.flags & 0x20) != 32) {
            View overflowButton = controller.overflowButton;
            // Falls back to the menu view when the controller has no overflow button.
            this.anchorView = overflowButton == null ? (View) controller.menuView : overflowButton;
        }
        ItemClickListener itemClickListener = (ItemClickListener) controller.popupCallback;
        this.presenterCallback = itemClickListener;
        MenuPopupBase popup = this.popup;
        // Only a popup that already exists is updated here; presenterCallback holds the same
        // listener either way.
        if (popup != null) {
            popup.setCallback(itemClickListener);
        }
    }

    @Override
    public final void onDismiss() {
        byte b = this.mode;
        ActionMenuController controller = this.host;
        switch (b) {
            case 0:
                controller.submenuPopup = null;
                super.onDismiss();
                break;
            default:
                // Overflow dismissal closes the menu first, then drops the controller's reference
                // to this popup.
                MenuModel menu = controller.menu;
                if (menu != null) {
                    menu.close(true);
                }
                this.host.overflowPopup = null;
                super.onDismiss();
                break;
        }
    }

    public OverflowMenuPopup(ActionMenuController controller, Context context, MenuModel menu, View view) {
        super(context, menu, view, true, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 1;
        this.host = controller;
        // 8388613 is Gravity.END, so the popup aligns to the end edge of its anchor.
        this.gravity = 8388613;
        ItemClickListener itemClickListener = (ItemClickListener) controller.popupCallback;
        this.presenterCallback = itemClickListener;
        MenuPopupBase popup = this.popup;
        if (popup != null) {
            popup.setCallback(itemClickListener);
        }
    }
}
