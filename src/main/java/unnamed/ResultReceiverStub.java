package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** The local binder a remote service answers through: transaction 1 carries a Bundle to onResult. */
public abstract class ResultReceiverStub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IResultReceiver";

    /**
     * attachInterface lets queryLocalInterface hand back this object to callers in the same
     * process.
     */
    public ResultReceiverStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles only code 1; any other code goes to Binder's default handling.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        if (code == 1) {
            // Rejects a parcel written for a different descriptor before the Bundle is read.
            data.enforceInterface(DESCRIPTOR);
            onResult(ParcelUtils.readParcelable(data, Bundle.CREATOR));
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    public abstract void onResult(Bundle result);
}
