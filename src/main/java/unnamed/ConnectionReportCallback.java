package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Gets the result of binding a Play services client: Play services' ConnectionProgressReportCallbacks
 * under the hub's name.
 */
public interface ConnectionReportCallback extends BaseGmsClient.ConnectionProgressReportCallbacks {
    void handleConnectionResult(ConnectionResult connectionResult);

    @Override
    default void onReportServiceBinding(ConnectionResult connectionResult) {
        handleConnectionResult(connectionResult);
    }
}
