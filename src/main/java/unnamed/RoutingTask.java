package unnamed;

/**
 * Kind 16 (owner a MeasurementImpl, arg an app id): the follow-up of a request for queued upload
 * batches, which marks the app's queued uploads to be sent.
 */
public final class RoutingTask implements Runnable {
    public final Object owner;
    public final Object arg;
    public final byte kind;

    public RoutingTask(Object owner, Object arg, byte kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            MeasurementImpl impl = (MeasurementImpl) owner;
            synchronized (impl.queuedUploads) {
                impl.queuedUploads.add((String) arg);
            }
            impl.logger().verbose.logValue(arg, "[sgtm] Queued upload task. appId");
        }
    }
}
