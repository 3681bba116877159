package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.belromex.autodafe.AutodafeBridge;

import java.util.Locale;

/**
 * The app's own locale list (per-app language), as AppCompatDelegate keeps it from appcompat 1.6
 * on: from API 33 the system LocaleManager holds it; below, appLocales does, and the default
 * locale and the app's resources follow it.
 */
public final class LocaleManager {
    /** Below API 33: the requested app locales; null until one is set. */
    public static volatile LocaleListCompat appLocales;

    private LocaleManager() {
    }

    /** API 33+: the system LocaleManager of the application; null when there is none. */
    public static Object getLocaleManager() {
        Context context = AutodafeBridge.instance();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        return context.getSystemService(Context.LOCALE_SERVICE);
    }

    /** The app's locales; empty when the app follows the system. */
    public static LocaleListCompat getApplicationLocales() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Object manager = getLocaleManager();
            return manager == null ? LocaleListCompat.getEmptyLocaleList()
                    : LocaleListCompat.wrap(LocaleApi.toLocaleList(manager));
        }
        LocaleListCompat list = appLocales;
        return list == null ? LocaleListCompat.getEmptyLocaleList() : list;
    }

    /** Sets the app's locales; an empty list goes back to the system's. */
    public static void setApplicationLocales(LocaleListCompat locales) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Object manager = getLocaleManager();
            if (manager != null) {
                LocaleApi.setLocaleList(manager, LocaleList.forLanguageTags(locales.toLanguageTags()));
            }
            return;
        }
        appLocales = locales;
        Locale locale = locales.isEmpty()
                ? ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0)
                : locales.get(0);
        Locale.setDefault(locale);
        Context context = AutodafeBridge.instance();
        if (context != null) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }
}
