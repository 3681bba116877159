/*
 * Handles binder transactions for a Play services internal stub. Transaction code 1 carries a
 * Bundle, which is unparcelled and passed to the subclass's onBundleReceived. Any other code
 * returns false, meaning it was not handled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class BundleTransactionStub extends zzb {

    public BundleTransactionStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // transaction 1 delivers a Bundle
            case 1: {
                Bundle arg = (Bundle) zzc.zza(data, Bundle.CREATOR);
                zzc.zzb(data);
                onBundleReceived(arg);
                return true;
            }
            default:
                return false;
        }
    }

    public abstract void onBundleReceived(Bundle bundle);
}
