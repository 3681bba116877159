package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzno;

/** Receives queued upload batches from the measurement service. */
public interface BatchCallback {
    void onBatches(zzno response) throws RemoteException;
}
