/*
 * Binder interface that exposes a wrapped object handle and an int version; either call may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IRemoteStatus extends IInterface {
    IObjectWrapper getHandle() throws RemoteException;

    int getVersion() throws RemoteException;
}
