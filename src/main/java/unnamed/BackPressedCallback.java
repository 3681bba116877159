package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.belromex.qute.ui.BashEditor;

/**
 * Back in BashEditor (kind 0): closes the search bar when open, else asks before leaving with
 * unsaved changes.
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
        if (kind == 0) {
            BashEditor editor = (BashEditor) owner;
            if (editor.searchLayout != null && editor.searchLayout.getVisibility() == View.VISIBLE) {
                editor.closeSearch();
            } else {
                editor.confirmExit();
            }
        }
    }
}
