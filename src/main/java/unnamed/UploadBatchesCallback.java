package unnamed;

import com.google.android.gms.measurement.internal.zzno;

import java.util.concurrent.atomic.AtomicReference;

/** Hands the service's upload batches to the waiting caller through the reference, and wakes it. */
public final class UploadBatchesCallback implements BatchCallback {
    public final MeasurementService service;
    public final AtomicReference reference;

    public UploadBatchesCallback(MeasurementService service, AtomicReference reference) {
        this.service = service;
        this.reference = reference;
    }

    @Override
    public void onBatches(zzno response) {
        synchronized (reference) {
            reference.set(response.a);
            reference.notifyAll();
        }
    }
}
