/*
 * Declares three calls to the measurement service; each may throw RemoteException when the binder
 * call fails.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zznm;
import com.google.android.gms.measurement.internal.zzt;

import java.util.List;

/** The measurement service in Play services, as the client calls it. */
public interface RemoteMeasurementService {
    /**
     * Gives no answer directly; results come back through callback.
     */
    void requestUploadBatches(zzt appInfo, zznm options, BatchCallback callback) throws RemoteException;

    /**
     * Returns raw bytes for the event and app id.
     */
    byte[] bundleEvent(zzba event, String appId) throws RemoteException;

    List<Bundle> getConditionalUserProperties(String origin, String name, zzt appInfo) throws RemoteException;
}
