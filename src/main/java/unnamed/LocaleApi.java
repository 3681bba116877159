package unnamed;

import android.os.LocaleList;

/**
 * API 33 calls on the system LocaleManager, kept apart so older devices never load them.
 */
public final class LocaleApi {
    private LocaleApi() {
    }

    public static LocaleList toLocaleList(Object localeManager) {
        return ((android.app.LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocaleList(Object localeManager, LocaleList locales) {
        ((android.app.LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
