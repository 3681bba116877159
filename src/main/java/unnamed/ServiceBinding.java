package unnamed;

/** A service call bound to its parameters, posted to a MessageDispatcher (ConfigLauncher kind 27). */
public final class ServiceBinding {
    public final ServiceParams params;

    public ServiceBinding(ServiceParams params) {
        this.params = params;
    }
}
