package unnamed;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import java.util.Set;

/**
 * A client of a Play services service: once bound it asks for the remote service with its
 * scopes; a failed binding goes to failedListener.
 */
public final class ServiceClient {
    public BaseGmsClient.BaseOnConnectionFailedListener failedListener;
    private final Set<Scope> scopes;
    private boolean requested;

    public ServiceClient(Set<Scope> scopes, BaseGmsClient.BaseOnConnectionFailedListener failedListener) {
        this.scopes = scopes;
        this.failedListener = failedListener;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }

    /** Play services is not on this device, so the request is only recorded. */
    public void getRemoteService(Object accountAccessor, Set<Scope> scopes) {
        requested = true;
    }

    public boolean isRequested() {
        return requested;
    }
}
