package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** Connection callbacks of one API client: once connected, it fetches the remote service. */
public class ClientCallbacks {
    public final Object manager;
    public final Object client;
    public final Object apiKey;
    public boolean connected;
    public Object accountAccessor;
    public Object scopes;

    public ClientCallbacks(ApiManager manager, Object client, ApiKey apiKey) {
        this.manager = manager;
        this.client = client;
        this.apiKey = apiKey;
    }

    /** Reports a failure to the API's connection, if it still has one. */
    public void reportFailure(ConnectionResult result) {
        ApiConnection connection = (ApiConnection) ((ApiManager) manager).connections.get(apiKey);
        if (connection != null) {
            connection.onFailure(result, null);
        }
    }
}
