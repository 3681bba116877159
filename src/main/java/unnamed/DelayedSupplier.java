/*
 * Lazily produces one of two objects, chosen by the type byte. For 0, get builds a message from
 * the builder that the wrapped source supplies. For any other value, it schedules a timeout task
 * on the scheduler's executor and returns a handle holding both the task and its future.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class DelayedSupplier implements InstanceSource {
    public final InstanceSource factory;
    public final byte type;

    public DelayedSupplier(InstanceSource factory, byte b) {
        this.type = b;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        byte b = this.type;
        InstanceSource source = this.factory;
        switch (b) {
            case 0:
                // Read only to make sure the flags class is initialized
                Object flags = ClientFlags.INSTANCE;
                return (ProtoMessage) ((ProtoBuilder) source.get()).build();
            default:
                TimeoutScheduler scheduler = (TimeoutScheduler) source.get();
                ScheduledTask task = new ScheduledTask(TaskActions.TIMEOUT);
                // Each call schedules a new task that fires after 10000 ms, which is ten seconds.
                return new ScheduledHandle(task, scheduler.executor.schedule(task, 10000L, TimeUnit.MILLISECONDS));
        }
    }
}
