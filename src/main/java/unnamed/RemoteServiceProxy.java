package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The client side of a bound service that takes a package, two strings, a Bundle and a result receiver. */
public class RemoteServiceProxy extends BinderProxy implements RemoteService {
    public RemoteServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    /** One-way call 1: the answer comes later through callback. */
    public void send(String packageName, String first, String second, Bundle bundle, ResultReceiverStub callback) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(packageName);
        data.writeString(first);
        data.writeString(second);
        ParcelUtils.writeParcelable(data, bundle);
        data.writeStrongBinder(callback);
        transactOneWay(data, 1);
    }
}
