/*
 * Keeps a context and a ServiceConnection for one bound service. When the system connects, the
 * binder is wrapped in a RemoteServiceProxy built with the descriptor given at construction, and a
 * disconnect clears it back to null. The proxy field is volatile, so a thread that reads it sees
 * the latest value the binding callbacks wrote.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Binds a Play services service; connection.service is the bound interface, null while unbound. */
public final class ServiceConnector {
    public final Context context;
    public final Connection connection;
    public final ResultReceiverStub callback;

    public ServiceConnector(Context context, String descriptor, ResultReceiverStub callback) {
        this.context = context;
        this.connection = new Connection(descriptor);
        this.callback = callback;
    }

    /** The service connection; it keeps the bound service's proxy. */
    public static final class Connection implements ServiceConnection {
        private final String descriptor;
        public volatile RemoteServiceProxy service;

        Connection(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Every connect builds a new proxy, replacing any earlier one.
            service = new RemoteServiceProxy(binder, descriptor);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }
}
