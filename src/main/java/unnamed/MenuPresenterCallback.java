package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Hears a menu presenter close a menu (addMenu) or open a submenu (openMenu): AppCompat's
 * MenuPresenter.Callback under the names the hubs give it.
 */
public interface MenuPresenterCallback extends MenuPresenter.Callback {
    void addMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean openMenu(MenuBuilder subMenu);

    @Override
    default void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        addMenu(menu, allMenusAreClosing);
    }

    @Override
    default boolean onOpenSubMenu(MenuBuilder subMenu) {
        return openMenu(subMenu);
    }
}
