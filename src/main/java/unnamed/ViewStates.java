/*
 * Maps a numeric state to one view change: removal from its parent or one of three visibilities.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Applies a fragment view's final state: 1 removed, 2 visible, 3 gone, 4 invisible. */
public final class ViewStates {
    private ViewStates() {
    }

    public static void apply(int state, View view) {
        // A null view is ignored for every state.
        if (view == null) {
            return;
        }
        switch (state) {
            case 1:
                // Removal happens only when the parent is a ViewGroup; a detached view stays as it
                // is.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
            // Any state outside 1 to 4 leaves the view untouched.
            default:
                break;
        }
    }
}
