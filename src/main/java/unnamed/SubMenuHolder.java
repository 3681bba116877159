package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** One open level of a cascading menu: presenter is its menu. */
public final class SubMenuHolder {
    public final MenuBuilder presenter;

    public SubMenuHolder(MenuBuilder presenter) {
        this.presenter = presenter;
    }
}
