package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belromex.qute.App;

public final class AppLifecycleCallbacks implements AppLifecycleListener {
   @Override
   public final void onForeground(ta1 owner) {
      App.localeChecked = true;
      App.themeApplied = true;
   }

   /**
    * Going to background clears localeChecked but leaves themeApplied set, then posts the task to
    * the main thread.
    */
   @Override
   public final void onBackground(ta1 owner) {
      App.localeChecked = false;
      BackgroundTask task = new BackgroundTask((byte)4);
      (new Handler(Looper.getMainLooper())).post(task);
   }
}
