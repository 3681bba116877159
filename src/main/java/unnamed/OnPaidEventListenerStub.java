/*
 * Binder stub for the paid-event listener interface. asInterface returns the local object when the
 * binder lives in this process, or a proxy otherwise, and dispatchTransaction answers incoming
 * calls by their code.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzt;

/**
 * AIDL Stub for IOnPaidEventListener
 */
public final class OnPaidEventListenerStub extends ServiceStub implements AdCallbackInterface {


    public OnPaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    public static AdCallbackInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
        // queryLocalInterface returns non-null only for a binder in the same process, which avoids
        // a proxy round trip.
        return (localInterface instanceof AdCallbackInterface) ? (AdCallbackInterface) localInterface : new PaidEventListenerProxy(iBinder);

    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Code 1 reads and checks the ad value, and code 2 replies 1 for loaded. Any other code
        // returns false, meaning the call was not handled.
        switch (code) {
            case 1:
                zzt adValue = (zzt) ParcelUtils.readTyped(data, zzt.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                reply.writeNoException();
                return true;

            case 2:
                reply.writeNoException();
                ClassLoader loader = ParcelUtils.classLoader;
                reply.writeInt(1);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void onAdEvent(zzt adValue) {
    }

}
