/*
 * Acts both as an injector that hands its Context to ContextInjectable entries and as the builder
 * of an AppComponent. The build step wires a graph of providers and factories that all start from
 * that Context. The same scheduler provider object is passed into several factories and several
 * argument slots, so they all share it.
 */
package unnamed;

import android.content.Context;

public final class ContextModule implements InstanceInjector {
    public Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Override
    public void inject(Object entry) {
        ((ContextInjectable)entry).setContext(context);
    }

    /**
     * Leaves context null, so it must be assigned before build or build throws.
     */
    public ContextModule() {
    }

    public AppComponent build() {
        if (this.context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        } else {
            AppComponent component = new AppComponent();
            // Every factory except the settings TaskDispatcher is wrapped with CachingProvider.of.
            component.timeProvider = CachingProvider.of(BaseProvider.INSTANCE);
            HandlerDispatcher contextProvider = new HandlerDispatcher(this.context, (byte) 13);
            component.contextProvider = contextProvider;
            ProviderDispatcher contextWrapper = new ProviderDispatcher(contextProvider);
            component.storageProvider = CachingProvider.of(new StorageFactory((byte) 12, contextProvider, contextWrapper, false));
            component.settingsProvider = new TaskDispatcher(component.contextProvider, (byte) 13);
            ValueProvider schemaProvider = CachingProvider.of(new SchemaFactory(component.contextProvider, (byte) 8));
            ValueProvider schedulerProvider = CachingProvider.of(new SchedulerFactory(component.settingsProvider, schemaProvider, (byte) 15));
            component.schedulerProvider = schedulerProvider;
            ExecutorFactory executorFactory = new ExecutorFactory((byte) 10);
            CompositeFactory workFactory = new CompositeFactory(component.contextProvider, schedulerProvider, executorFactory, (byte) 12);
            ValueProvider timeProvider = component.timeProvider;
            ValueProvider storageProvider = component.storageProvider;
            UploaderFactory uploaderFactory = new UploaderFactory(timeProvider, storageProvider, workFactory, schedulerProvider, schedulerProvider, (byte) 2, false);
            WorkSchedulerFactory workSchedulerFactory = new WorkSchedulerFactory(component.contextProvider, storageProvider, schedulerProvider, workFactory, timeProvider, schedulerProvider, schedulerProvider);
            InitializerFactory initializerFactory = new InitializerFactory(timeProvider, schedulerProvider, workFactory, schedulerProvider, (byte) 23);
            // The top-level provider combines the uploader, work-scheduler and initializer
            // factories, which are built from the same time, storage, work and scheduler
            // providers.
            component.componentProvider = CachingProvider.of(new CompositeFactory(uploaderFactory, workSchedulerFactory, initializerFactory, (byte) 14));
            return component;
        }
    }

}
