/*
 * The client-side Binder proxy for ResponseInfo. Each getter obtains a request parcel, makes a
 * transaction with a fixed code, reads one value from the reply and recycles it. Codes: 1 response
 * id, 2 mediation id, 3 adapter list, 4 loaded adapter, 5 extras, 6 request id. These codes and
 * the descriptor must match the remote implementation, or the calls read the wrong data.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzv;

import java.util.List;

public final class ResponseInfoProxy
        extends RemoteProxy implements ResponseInfo {

    public ResponseInfoProxy(IBinder binder) {
        // The descriptor must equal the one the remote side enforces, or each transaction is
        // rejected.
        super(binder, "com.google.android.gms.ads.internal.client.IResponseInfo", (byte) 4);
    }

    @Override
    public final String getMediationId() {
        Parcel data = obtainRequest();
        Parcel reply = transactAndRead(data, 2);
        String result;
        result = reply.readString();

        // The reply is recycled only after the value is read, because the read needs the reply's
        // data.
        reply.recycle();
        return result;
    }

    @Override
    public final zzv getLoadedAdapterResponseInfo() {
        Parcel data = obtainRequest();
        Parcel reply = transactAndRead(data, 4);
        zzv result;
        result = (zzv) ParcelUtils.readTyped(reply, zzv.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final String getRequestId() {
        Parcel data = obtainRequest();
        Parcel reply = transactAndRead(data, 6);
        String result;
        result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getExtras() {
        Parcel data = obtainRequest();
        Parcel reply = transactAndRead(data, 5);
        Bundle result;
        result = (Bundle) ParcelUtils.readTyped(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final String getResponseId() {
        Parcel data = obtainRequest();
        Parcel reply = transactAndRead(data, 1);
        String result;
        result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final List<zzv> getAdapterResponses() {
        Parcel data = obtainRequest();
        Parcel reply = transactAndRead(data, 3);
        List<zzv> result;
        // Parcel returns null here when the remote side wrote a null list.
        result = reply.createTypedArrayList(zzv.CREATOR);
        reply.recycle();
        return result;
    }

}
