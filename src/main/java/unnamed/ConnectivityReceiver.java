/*
 * Passes each broadcast intent it receives to a ReceiverFuture, on every delivery.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets its future with the first connectivity broadcast. */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final ReceiverFuture future;

    public ConnectivityReceiver(ReceiverFuture future) {
        this.future = future;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole intent is the result; nothing here checks its action.
        future.set(intent);
    }
}
