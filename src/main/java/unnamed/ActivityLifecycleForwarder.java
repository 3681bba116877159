/*
 * Forwards one activity lifecycle callback to the measurement service as a queued ScionTask. The
 * constructor records a kind byte, the activity info and the holder. When the task runs,
 * dispatchEvent picks the service method for that kind and passes it the stored activity info and
 * the task's timestamp. The service is looked up through the holder's owner at dispatch time, not
 * at construction.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzdd;

public final class ActivityLifecycleForwarder extends ScionTask {
    /**
     * Selects the lifecycle call in dispatchEvent: 0 started, 1 resumed, 2 paused, 3 stopped, and
     * any other value destroyed.
     */
    public final byte kind;
    public final zzdd activityInfo;
    public final ScionHolder scionHolder;

    public ActivityLifecycleForwarder(ScionHolder holder, zzdd info, byte b) {
        // The holder's owner must be an AnalyticsApi, or this cast throws ClassCastException
        // before any field of this class is set.
        super((AnalyticsApi) holder.owner, true);
        this.kind = b;
        // Every branch stores the same holder and info, so the byte only affects kind.
        switch (b) {
            case 1:
                this.scionHolder = holder;
                this.activityInfo = info;
                return;
            case 2:
                this.scionHolder = holder;
                this.activityInfo = info;
                return;
            case 3:
                this.scionHolder = holder;
                this.activityInfo = info;
                return;
            case 4:
                this.scionHolder = holder;
                this.activityInfo = info;
                return;
            default:
                this.scionHolder = holder;
                this.activityInfo = info;
                return;
        }
    }

    @Override
    public final void dispatchEvent() {
        // For example, a task built with kind 2 calls onActivityPausedByScionActivityInfo, and
        // kind 9 falls to the default branch and reports a destroy.
        switch (this.kind) {
            case 0: {
                MeasurementService service = ((AnalyticsApi) this.scionHolder.owner).service;
                // The service is read again from the owner on each run, so every branch checks it
                // before forwarding.
                Checks.notNull(service);
                service.onActivityStartedByScionActivityInfo(this.activityInfo, this.timestamp);
                return;
            }
            case 1: {
                MeasurementService service = ((AnalyticsApi) this.scionHolder.owner).service;
                Checks.notNull(service);
                service.onActivityResumedByScionActivityInfo(this.activityInfo, this.timestamp);
                return;
            }
            case 2: {
                MeasurementService service = ((AnalyticsApi) this.scionHolder.owner).service;
                Checks.notNull(service);
                service.onActivityPausedByScionActivityInfo(this.activityInfo, this.timestamp);
                return;
            }
            case 3: {
                MeasurementService service = ((AnalyticsApi) this.scionHolder.owner).service;
                Checks.notNull(service);
                service.onActivityStoppedByScionActivityInfo(this.activityInfo, this.timestamp);
                return;
            }
            default: {
                MeasurementService service = ((AnalyticsApi) this.scionHolder.owner).service;
                Checks.notNull(service);
                service.onActivityDestroyedByScionActivityInfo(this.activityInfo, this.timestamp);
                return;
            }
        }
    }
}
