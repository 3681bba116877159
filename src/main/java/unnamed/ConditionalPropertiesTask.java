package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the measurement service for the conditional user properties of an origin and name. The
 * answer (an empty list when there is no service or the call fails) goes to the reference, whose
 * waiters are woken, or to the callback under the key "r".
 */
public final class ConditionalPropertiesTask implements Runnable {
    public final MeasurementService service;
    public final AtomicReference reference;
    public final ResultCallback callback;
    public final String origin;
    public final String name;
    public final zzt appInfo;

    /** The reference form (kind 8 where the service queues it). */
    public ConditionalPropertiesTask(MeasurementService service, AtomicReference reference, String origin, String name, zzt appInfo, byte kind) {
        this.service = service;
        this.reference = reference;
        this.callback = null;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
    }

    public ConditionalPropertiesTask(MeasurementService service, String origin, String name, zzt appInfo, ResultCallback callback) {
        this.service = service;
        this.reference = null;
        this.callback = callback;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (reference != null) {
            synchronized (reference) {
                reference.set(query());
                reference.notifyAll();
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("r", query());
        callback.deliver(bundle);
    }

    private ArrayList<Bundle> query() {
        MeasurementLogger logger = ((MeasurementRuntime) service.owner).logger;
        RemoteMeasurementService remote = service.remoteService;
        if (remote == null) {
            logger.error.logThree("Failed to get conditional properties; not connected to service", appInfo.a, origin, name);
            return new ArrayList<>();
        }
        try {
            List<Bundle> properties = remote.getConditionalUserProperties(origin, name, appInfo);
            service.onServiceUsed();
            return properties != null ? new ArrayList<>(properties) : new ArrayList<>();
        } catch (RemoteException ex) {
            logger.error.logThree("Failed to get conditional properties; remote exception", appInfo.a, name, ex);
            return new ArrayList<>();
        }
    }
}
