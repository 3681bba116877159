package unnamed;

import android.view.Menu;
import android.view.Window;

/** A toolbar standing in as the action bar: its menu is rebuilt through the window callback. */
public class ToolbarPanel {
    public final Window.Callback windowCallback;
    private final Menu menu;

    public ToolbarPanel(Menu menu, Window.Callback windowCallback) {
        this.menu = menu;
        this.windowCallback = windowCallback;
    }

    public Menu getMenu() {
        return menu;
    }
}
