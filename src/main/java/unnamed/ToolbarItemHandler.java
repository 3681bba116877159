package unnamed;

import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;

/**
 * A Toolbar's menu item listener that hands the item to its owner's window callback.
 */
public final class ToolbarItemHandler implements Toolbar.OnMenuItemClickListener {
    public final Object owner;

    public ToolbarItemHandler(ToolbarBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return ((ToolbarBar) owner).windowCallback.onMenuItemSelected(0, item);
    }
}
