package unnamed;

import android.os.DeadObjectException;

/** The connection to the ads HTTP cache service. */
public final class CacheServiceClient {
    private volatile CacheService service;
    private final boolean newApi;

    public CacheServiceClient(boolean newApi) {
        this.newApi = newApi;
    }

    public void onConnected(CacheService service) {
        this.service = service;
    }

    public void onDisconnected() {
        this.service = null;
    }

    /** The connected service; a dropped connection fails like a dead binder. */
    public CacheService getService() throws DeadObjectException {
        CacheService connected = service;
        if (connected == null) {
            throw new DeadObjectException();
        }
        return connected;
    }

    /** Whether the service takes the newer request form (transaction code 2). */
    public boolean isNewApi() {
        return newApi;
    }
}
