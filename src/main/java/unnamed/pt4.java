/*
 * A binder proxy: each method sends H0() through T0 with code 1 or 2, reads one value from the
 * reply, then recycles it. Code 1 reads a zzez via its CREATOR, and code 2 wraps the returned
 * binder with zg4.p4.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzez;

public final class pt4 extends a93 implements tu4 {
    public pt4(IBinder remote, String descriptor, byte flag) {
        super(remote, descriptor, flag);
    }

    @Override
    public final zzez getLiteSdkVersion() {
        Parcel parcel = T0(H0(), 1);
        zzez version = (zzez) o54.b(parcel, zzez.CREATOR);
        parcel.recycle();
        return version;
    }

    @Override
    public final bh4 getAdapterCreator() {
        Parcel parcel = T0(H0(), 2);
        bh4 creator = zg4.p4(parcel.readStrongBinder());
        parcel.recycle();
        return creator;
    }
}
