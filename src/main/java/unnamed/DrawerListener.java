/*
 * Forwards each drawer event of the tab drawer to the activity's drawer toggle, so the toggle's
 * icon tracks the slide. On open it also hides the keyboard.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belromex.qute.ui.MainActivity;

/**
 * MainActivity's tab drawer: the drawer toggle follows it, and opening it puts the keyboard away.
 */
public final class DrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The toggle may be null, so every callback checks it and skips forwarding when there is
        // none.
        if (activity.drawerToggle != null) {
            activity.drawerToggle.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (activity.drawerToggle != null) {
            activity.drawerToggle.onDrawerOpened(drawerView);
        }
        // This runs after the toggle update, and it runs even when there is no toggle.
        ActivityUtils.hideKeyboard(null, activity);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.drawerToggle != null) {
            activity.drawerToggle.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (activity.drawerToggle != null) {
            activity.drawerToggle.onDrawerStateChanged(newState);
        }
    }
}
