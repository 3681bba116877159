package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** A request to connect; its callback gets the outcome (TaskRunnable kind 23 answers code 4, sign-in required). */
public class ConnectionRequest {
    public final Callback callback;

    public ConnectionRequest(Callback callback) {
        this.callback = callback;
    }

    /** Gets the connection's outcome. */
    public interface Callback {
        void onResult(ConnectionResult result);
    }
}
