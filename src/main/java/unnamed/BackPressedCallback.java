package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.ScriptsActivity;

/**
 * Back in BashEditor (kind 0): closes the search bar when open, else asks before leaving with
 * unsaved changes. Back in MainActivity (kind 2): closes the tab drawer when open, else moves the
 * app to the background, so its sessions keep running. Back in ScriptsActivity (kind 3): leaves
 * selection mode, else closes the search, else closes the screen with RESULT_CANCELED.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final Object owner;
    public final byte kind;

    public BackPressedCallback(Object owner, byte kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        if (kind == 2) {
            com.belromex.qute.ui.MainActivity activity = (com.belromex.qute.ui.MainActivity) owner;
            if (activity.drawerLayout != null && activity.tabList != null && activity.drawerLayout.isDrawerOpen(activity.tabList)) {
                activity.drawerLayout.closeDrawer(activity.tabList);
            } else {
                activity.moveTaskToBack(true);
            }
            return;
        }
        if (kind == 0) {
            BashEditor editor = (BashEditor) owner;
            if (editor.searchLayout != null && editor.searchLayout.getVisibility() == View.VISIBLE) {
                editor.closeSearch();
            } else {
                editor.confirmExit();
            }
        } else if (kind == 3) {
            ScriptsActivity activity = (ScriptsActivity) owner;
            if (activity.adapter != null && activity.adapter.selectionMode) {
                activity.stopEditMode();
            } else if (activity.searchMenuItem != null && activity.searchMenuItem.isActionViewExpanded()) {
                activity.searchMenuItem.collapseActionView();
            } else {
                activity.setResult(0, null);
                activity.finish();
            }
        }
    }
}
