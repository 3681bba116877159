package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Slides a closed drawer of a DrawerLayout out by the drag helper's edge size after an edge touch
 * (DrawerLayout's peek runnable, whose helpers are not public there). TaskDispatcher kind 17 does
 * the peek. gravity is Gravity.LEFT (3) or Gravity.RIGHT (5).
 */
public final class DrawerPeek {
    public final DrawerLayout drawerLayout;
    public final ViewDragHelper dragHelper;
    public final byte gravity;
    /** The drawer last slid out by a peek, for the owner to close when the touch ends. */
    public View peekedDrawer;
    /** Set once the children were sent a cancel; the owner clears it when a new touch starts. */
    public boolean childrenCanceledTouch;

    public DrawerPeek(DrawerLayout drawerLayout, ViewDragHelper dragHelper, byte gravity) {
        this.drawerLayout = drawerLayout;
        this.dragHelper = dragHelper;
        this.gravity = gravity;
    }

    /** The child whose absolute horizontal gravity is gravity (3 or 5), or null. */
    public View findDrawer(int gravity) {
        int direction = ViewCompat.getLayoutDirection(drawerLayout);
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((GravityCompat.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
                return child;
            }
        }
        return null;
    }
}
