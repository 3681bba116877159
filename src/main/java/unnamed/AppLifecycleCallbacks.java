/*
 * Keeps two App flags in step with the app lifecycle: onStart sets both, and onStop clears only
 * localeChecked and posts a BackgroundTask of kind 4 to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.qute.App;

public final class AppLifecycleCallbacks implements DefaultLifecycleObserver {
   @Override
   public final void onStart(LifecycleOwner owner) {
      App.localeChecked = true;
      App.themeApplied = true;
   }

   @Override
   public final void onStop(LifecycleOwner owner) {
      App.localeChecked = false;
      BackgroundTask task = new BackgroundTask((byte)4);
      (new Handler(Looper.getMainLooper())).post(task);
   }
}
