package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** One API's connection; keeps the failure that ended it. */
public class ApiConnection {
    public ConnectionResult lastFailure;
    public Exception lastException;

    public void onFailure(ConnectionResult result, Exception exception) {
        lastFailure = result;
        lastException = exception;
    }
}
