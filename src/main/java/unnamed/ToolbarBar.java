package unnamed;

import android.view.Window;

/**
 * An action bar drawn by a Toolbar: menu items its toolbar does not handle go to the window
 * callback.
 */
public final class ToolbarBar {
    public final Window.Callback windowCallback;

    public ToolbarBar(Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }
}
