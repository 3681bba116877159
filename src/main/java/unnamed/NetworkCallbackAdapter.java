package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Keeps a helper's value on the default network (kind 1): the network while one is up, null
 * once it is lost.
 */
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final NetworkHelper helper;
    public final byte kind;

    public NetworkCallbackAdapter(NetworkHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        synchronized (NetworkHelper.class) {
            helper.value = network;
        }
    }

    @Override
    public void onLost(Network network) {
        synchronized (NetworkHelper.class) {
            helper.value = null;
        }
    }
}
