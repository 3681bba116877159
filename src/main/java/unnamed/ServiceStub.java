/*
 * A Binder base that registers itself under a descriptor and is its own binder. It checks each
 * incoming transaction and routes it by code to dispatchTransaction. A handled code writes a
 * no-exception header to the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzc;

public abstract class ServiceStub extends Binder implements IInterface {

    public ServiceStub(String descriptor) {
        // attachInterface makes queryLocalInterface return this object for callers in the same
        // process.
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Reads and discards the arguments of each known call; unknown codes are rejected.
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Each known code reads its arguments in order, then calls zzc.zzb, which rejects unread data.
        // An unknown code returns false, so the transaction counts as unhandled.
        switch (code) {
            case 2: {
                IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                data.readString();
                zzc.zzb(data);
                break;
            }
            // Code 3 reads no arguments and skips zzc.zzb entirely.
            case 3:
                break;
            case 4: {
                data.createIntArray();
                zzc.zzb(data);
                break;
            }
            case 5: {
                data.createByteArray();
                zzc.zzb(data);
                break;
            }
            case 6: {
                data.readInt();
                zzc.zzb(data);
                break;
            }
            case 7: {
                data.readInt();
                zzc.zzb(data);
                break;
            }
            case 8: {
                IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                data.readString();
                data.readString();
                zzc.zzb(data);
                break;
            }
            default:
                return false;
        }
        // This header lets the caller's readException succeed for a handled code.
        reply.writeNoException();
        return true;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xffffff are Binder system transactions, so Binder handles them first. If
        // Binder leaves one unhandled, it reaches dispatch, which returns false.
        if (code > 0xffffff) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Ordinary codes must carry this interface's token; a mismatch makes enforceInterface
            // throw SecurityException.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(code, data, reply);
    }
}
