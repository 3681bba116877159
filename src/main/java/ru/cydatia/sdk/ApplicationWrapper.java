/*
 * At application start, and only in the primary process, stores the application context in SdkCore
 * if none is set and registers the ActivityTracker lifecycle callbacks. Any exception is counted
 * in SdkStats and reported through SdkCore, so startup goes on without a crash.
 */
package ru.cydatia.sdk;

import android.app.Application;
import android.content.Context;

import com.dpforge.primaree.ApplicationExtensions;

public class ApplicationWrapper extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (!ApplicationExtensions.isPrimaryProcess(this)) {
            return;
        }
        try {
            Context context = getApplicationContext();
            SdkCore core = SdkCore.INSTANCE;
            if (core.appContext == null) {
                core.appContext = context;
            }

            registerActivityLifecycleCallbacks(ActivityTracker.callbacks);
        } catch (Exception e) {
            e.getMessage();
            SdkStats.INSTANCE.errorCount++;
            SdkCore.INSTANCE.reportError(new io.appmetrica.analytics.idsync.impl.a0(7, "Error in ApplicationWrapper.onCreate()", e));
        }
    }
}
