package unnamed;

import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * AppCompat's MenuBuilder.Callback under the names the hubs give it: an item was selected
 * (dispatchMenuItem), the menu changed its mode (forwardMenuItem).
 */
public interface MenuItemCallback extends MenuBuilder.Callback, MenuCallback {
    boolean dispatchMenuItem(MenuBuilder menu, MenuItem item);

    @Override
    default boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return dispatchMenuItem(menu, item);
    }

    @Override
    default void onMenuModeChange(MenuBuilder menu) {
        forwardMenuItem(menu);
    }
}
