package unnamed;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * A native ad's image on the ads service's side of the binder: each read can fail with
 * RemoteException.
 */
public interface AdImageSource {
    IObjectWrapper getDrawableWrapper() throws RemoteException;

    Object loadUri() throws RemoteException;

    Object loadScale() throws RemoteException;

    Object loadWidth() throws RemoteException;

    Object loadHeight() throws RemoteException;

    Object loadExtras() throws RemoteException;
}
