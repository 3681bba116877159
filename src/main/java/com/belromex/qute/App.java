/*
 * At process start, the Application subclass loads the native library and boots the component
 * runtime. It starts Firebase Analytics and AppMetrica, applies the saved night mode, and rewrites
 * the app locale. It also clears the StrictMode VM policy, sets two file-dialog flags, queues
 * background tasks and finally registers a process lifecycle observer. Order matters in places:
 * super.onCreate runs first, and ComponentRuntime.initialize runs before getInstance. The static
 * volatile fields are flags other threads read and write without locking.
 */
package com.belromex.qute;

import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.belromex.autodafe.AutodafeApp;
import com.belromex.dirdialog.DirDialogFiles;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLifecycleCallbacks;
import unnamed.BackgroundTask;
import unnamed.ComponentRuntime;
import unnamed.EncryptedPrefs;
import unnamed.RuntimeModule;
import unnamed.SystemStorage;
import unnamed.TaskDispatcher;
import unnamed.TaskRunner;

public class App extends AutodafeApp {
    public static volatile String currentVersion;
    public static volatile boolean localeChecked;
    /**
     * These maps are raw ConcurrentHashMaps, so keys and values are untyped and callers must cast.
     */
    public static ConcurrentHashMap cacheMap, listenerMap;
    public static volatile boolean themeApplied, analyticsReady, appInitialized;
    /** The terminal service was asked to start (ActivityUtils.startTerminalService). */
    public static volatile boolean serviceRequested;

    @Override
    public final void onCreate() {
        super.onCreate();
        AutodafeApp.loadNativeLibrary(this);
        TaskRunner.execute(new BackgroundTask((byte) 1));
        // initialize must come before getInstance on the next line, which looks up RuntimeModule
        // from the runtime it creates.
        ComponentRuntime.initialize(this);
        RuntimeModule instance = (RuntimeModule) ComponentRuntime.getInstance().get(RuntimeModule.class);
        instance.components.initializeEager();
        SystemStorage systemStorage = (SystemStorage) instance.components.get(SystemStorage.class);
        FirebaseAnalytics.getInstance(this);
        TaskRunner.execute(new TaskDispatcher(this, (byte) 6));
        AppMetricaConfig.Builder config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY");
        AppMetrica.activate(this, config.build());
        // The stored theme id defaults to 0 when unset. The mapping is 1 to MODE_NIGHT_NO, 2 to
        // MODE_NIGHT_YES, and any other value to MODE_NIGHT_FOLLOW_SYSTEM (-1).
        int themeId = EncryptedPrefs.getIntPref(0, "app_theme_id_v2");
        int nightMode;
        if (themeId == 1) {
            nightMode = 1;
        } else if (themeId == 2) {
            nightMode = 2;
        } else {
            nightMode = -1;
        }
        // Apply the saved night mode to every live delegate (AppCompat does nothing when the mode
        // is unchanged or unknown).
        AppCompatDelegate.setDefaultNightMode(nightMode);
        // LocaleManager exists only on API 33 and above. The list is written back only if some
        // entry changed, so "no-NO" becomes "nb-NO" with its region kept, and unchanged lists
        // cause no update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                LocaleManager localeManager = getSystemService(LocaleManager.class);
                if (localeManager != null) {
                    LocaleList applicationLocales = localeManager.getApplicationLocales();
                    int size = applicationLocales.size();
                    Locale[] locales = new Locale[size];
                    boolean replaced = false;
                    for (int i = 0; i < size; i++) {
                        Locale locale = applicationLocales.get(i);
                        // Replace the generic Norwegian code with Bokmal
                        if ("no".equals(locale.getLanguage())) {
                            locale = new Locale.Builder().setLocale(locale).setLanguage("nb").build();
                            replaced = true;
                        }
                        locales[i] = locale;
                    }
                    if (replaced) {
                        localeManager.setApplicationLocales(new LocaleList(locales));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // An empty builder installs a VM policy with no checks enabled, replacing whatever VM
        // policy was active before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        DirDialogFiles.disableFileSizeCheck = true;
        DirDialogFiles.customFileAccess = true;
        TaskRunner.execute(new BackgroundTask((byte) 2));
        TaskRunner.execute(new BackgroundTask((byte) 3));
        // The lifecycle observer is added last, after every setting above is in place.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleCallbacks());
    }
}
