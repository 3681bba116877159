package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Accepts only transaction code 1, which reads one Bundle and passes it to onBundleReceived. Any
 * other code returns false.
 */
public abstract class BundleCallbackStub extends RemoteStubBase {
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
        	return false;
        }
        
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle)ParcelUtils.readParcelable(data);
        enforceNoDataAvail(data);
        this.onBundleReceived(bundle);
        reply.writeNoException();
        return true;
    }

    public abstract void onBundleReceived(Bundle bundle);

    public BundleCallbackStub(String descriptor) {
        super(descriptor);
    }
}
