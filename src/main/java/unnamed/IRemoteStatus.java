package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface. Both calls can throw RemoteException when the remote side fails.
 */
public interface IRemoteStatus extends IInterface {
    ObjectWrapper getHandle() throws RemoteException;

    int getVersion() throws RemoteException;
}
