/*
 * Tracks in current the activity last resumed. It is cleared only when that same activity is
 * destroyed, so a destroyed activity is not held. Other lifecycle events do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Activity lifecycle callbacks that remember the activity last resumed; removed by SwitchRunnable kind 3. */
public class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    public Activity current;

    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { current = activity; }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying another activity leaves current in place.
        if (current == activity) {
            current = null;
        }
    }
}
