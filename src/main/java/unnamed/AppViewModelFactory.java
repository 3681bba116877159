/*
 * Creates view model instances for classes assignable to tb by calling their public constructor
 * that takes an Application, and hands any other class to the parent factory. The Application
 * comes from the constructor when one was given, otherwise from the creation extras under
 * applicationKey. Without either, create(Class, extras) can still build classes not assignable to
 * tb, but both create methods raise an error when a tb class has no Application.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AppViewModelFactory extends ViewModelFactory {
    public final Application application;
    public static AppViewModelFactory instance;
    /**
     * Key that create(Class, extras) uses to look up the Application in the extras when the
     * factory holds none.
     */
    public static final ApplicationKey applicationKey = new ApplicationKey((byte) 14);

    public AppViewModelFactory(Application application) {
        this.application = application;
    }

    /**
     * Each of the four reflection failures is reported with the class description and makes this
     * return null instead of throwing.
     */
    public final vo2 createWithApplication(Class modelClass, Application application) {
        final vo2 t;
        if (!tb.class.isAssignableFrom(modelClass)) {
            t = super.create(modelClass);
        } else {
            try {
                t = (vo2) modelClass.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                ErrorReporter.report(Classes.describe(modelClass, "Cannot create an instance of "), e);
                return null;
            } catch (IllegalAccessException e) {
                ErrorReporter.report(Classes.describe(modelClass, "Cannot create an instance of "), e);
                return null;
            } catch (InstantiationException e) {
                ErrorReporter.report(Classes.describe(modelClass, "Cannot create an instance of "), e);
                return null;
            } catch (InvocationTargetException e) {
                ErrorReporter.report(Classes.describe(modelClass, "Cannot create an instance of "), e);
                return null;
            }
            t.getClass();
        }

        return t;
    }

    @Override
    public final vo2 create(Class modelClass, e60 extras) {
        // Calling getClass() throws NullPointerException at once when extras is null.
        extras.getClass();
        // An Application given at construction takes precedence, so the extras are then ignored.
        if (this.application != null) {
            return this.create(modelClass);
        }
        final Application app = (Application) extras.a(applicationKey);
        if (app != null) {
            return createWithApplication(modelClass, app);
        }
        // Classes not assignable to tb need no Application, so they are still created here.
        if (!tb.class.isAssignableFrom(modelClass)) {
            return ViewModelCreator.newInstance(modelClass);
        }
        ArgumentErrors.raise("CreationExtras must have an application by `APPLICATION_KEY`");
        return null;
    }

    @Override
    public final vo2 create(Class modelClass) {
        modelClass.getClass();
        if (this.application != null) {
            return this.createWithApplication(modelClass, this.application);
        }
        // The one-argument overload has no extras to fall back on, so it needs the constructor's
        // Application.
        UsageErrors.raise("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
        return null;
    }

}
