package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/** The overflow menu's popup, shown beside its anchor view. */
public class OverflowPopupHelper {
    public final Context context;
    public View anchorView;
    public final int menuRes;
    private PopupMenu popup;

    public OverflowPopupHelper(Context context, View anchorView, int menuRes) {
        this.context = context;
        this.anchorView = anchorView;
        this.menuRes = menuRes;
    }

    public boolean isShowing() {
        return popup != null;
    }

    /** Shows the popup at the anchor; the offsets and flags follow the menu helper's call. */
    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        popup = new PopupMenu(context, anchorView);
        if (menuRes != 0) {
            popup.inflate(menuRes);
        }
        popup.setOnDismissListener(menu -> popup = null);
        popup.show();
    }
}
