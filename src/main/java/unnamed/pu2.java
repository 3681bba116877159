/*
 * Creates a WorkManager worker from its class name by reflection, logging through sd1 and
 * returning null when the class cannot be loaded or built. A worker that has already been used is
 * logged as an error and replaced by null.
 */
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public abstract class pu2 {
    public static final int a;

    static {
        a = 0;
        sd1.f("WorkerFactory");
    }

    public final ListenableWorker a(Context context, String workerClassName, WorkerParameters workerParameters) {
        Class cls = null;
        try {
            // asSubclass throws when the class is not a ListenableWorker, and the catch logs that
            // just as it logs a missing class.
            cls = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable e) {
            Throwable[] errors = new Throwable[1];
            errors[0] = e;
            sd1.d().c(errors);
        }
        ListenableWorker listenableWorker = null;
        if (cls != null) {
            try {
                // The worker class needs a constructor taking exactly Context and
                // WorkerParameters.
                listenableWorker = (ListenableWorker) cls.getDeclaredConstructor(new Class[]{Context.class, WorkerParameters.class}).newInstance(new Object[]{context, workerParameters});
            } catch (Throwable e) {
                Throwable[] errors = new Throwable[1];
                errors[0] = e;
                sd1.d().c(errors);
            }
        }
        if (listenableWorker == null || !listenableWorker.isUsed()) {
            return listenableWorker;
        }
        Log3.c(rh1.q("WorkerFactory (", getClass().getName(), ") returned an instance of a ListenableWorker (", workerClassName, ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker."));
        return null;
    }
}
