package unnamed;

import android.content.Context;

/** The measurement runtime: the context and the components every measurement part reaches through it. */
public final class MeasurementRuntime {
    public final Context context;
    public final MeasurementLogger logger;
    public final BundleSender utils;
    private final MeasurementService service;

    public MeasurementRuntime(Context context) {
        this.context = context;
        this.logger = new MeasurementLogger(this);
        this.logger.initialized = true;
        this.utils = new BundleSender(this);
        this.utils.initialized = true;
        this.service = new MeasurementService(this);
        this.service.initialized = true;
    }

    /** The client of the measurement service. */
    public MeasurementService serviceClient() {
        ensureInitialized(service);
        return service;
    }

    /** Throws unless the component exists and is initialized. */
    public static void ensureReady(BaseHolder component) {
        ensureInitialized(component);
    }

    /** Throws unless the component exists and is initialized. */
    public static void ensureInitialized(BaseHolder component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }
}
