package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** The action bar's overflow: its menu, menu view, and the popup SwitchRunnable kind 2 opens. */
public class OverflowMenuPresenter {
    public MenuBuilder menu;
    public Object menuView;
    public OverflowPopupHelper overflowPopup;
    public Runnable pendingOpenRunnable;
}
