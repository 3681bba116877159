package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface that carries data parcels and an integer exit code, or the payload
 * of a request's result (deliver).
 */
public interface RemoteCallback extends IInterface {
    void onData(DataParcel data);
    void onCode(int exitCode);
    void deliver(Object payload) throws RemoteException;
}
