package unnamed;

import android.view.Window;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The parts of an AppCompat activity delegate its menu callbacks use: its window, and the
 * step that closes the action menu when a menu closes.
 */
public final class CompatDelegate {
    public Window window;
    private boolean closingActionMenu;

    public CompatDelegate(Window window) {
        this.window = window;
    }

    /** Tells the window callback once that the action bar's menu closed. */
    public void closeActionMenu(MenuBuilder menu) {
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
        closingActionMenu = false;
    }
}
