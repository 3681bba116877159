package unnamed;

/**
 * Connects to a remote service; zzb gives the service once bound.
 */
public class RemoteConnector {
    public Object service;

    public Object zzb() {
        return service;
    }
}
