package unnamed;

import android.content.Context;
import android.util.Log;

/** Reports an exception the ads SDK caught, with the name of the call it came from. Here it is logged only. */
public final class CrashReporter {
    private static CrashReporter instance;
    private final Context context;

    private CrashReporter(Context context) {
        this.context = context;
    }

    public static synchronized CrashReporter get(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void report(String where, Throwable error) {
        Log.w("Ads", where + " failed", error);
    }
}
