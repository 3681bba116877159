/*
 * Binder stub that answers only transaction code 1: it reads a Bundle from the incoming parcel
 * with Bundle.CREATOR, calls zzc.zzb on the parcel, hands the Bundle to the subclass's
 * onBundleReceived and then writes a no-exception reply. Any other code returns false and is left
 * unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class BundleCallbackStub extends zzb {
    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
        	return false;
        }
        
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle)zzc.zza(data, creator);
        zzc.zzb(data);
        this.onBundleReceived(bundle);
        reply.writeNoException();
        return true;
    }

    public abstract void onBundleReceived(Bundle bundle);

    public BundleCallbackStub(String descriptor) {
        super(descriptor);
    }
}
