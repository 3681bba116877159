package unnamed;

import com.google.android.gms.common.api.Api;

/** A Play services client's connection; handle runs the calls queued while it connected. */
public class ClientConnection {
    public final Api.Client client;
    public final java.util.ArrayDeque<Runnable> queued = new java.util.ArrayDeque<>();

    public ClientConnection(Api.Client client) {
        this.client = client;
    }

    public void handle() {
        Runnable call;
        while ((call = queued.poll()) != null) {
            call.run();
        }
    }
}
