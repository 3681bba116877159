package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Hears a menu change its mode (action bar or overflow).
 */
public interface MenuCallback {
    void forwardMenuItem(MenuBuilder menu);
}
