package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Lets one connection attempt (a kind-13 TaskDispatcher) run at a time, and none before the stored
 * cooldown ends. An attempt waits for the two tasks of taskSource, then tries to connect; when it
 * ends, the gate opens again and the next attempt is scheduled for the end of the cooldown, while
 * retries are left.
 */
public final class CooldownGate {
    public final CooldownStore cooldownStore;
    public final TaskSource taskSource;
    public final ScheduledExecutorService executor;
    /** True while an attempt runs; changed under the gate's monitor. */
    public boolean started;
    private int retriesLeft;

    public CooldownGate(CooldownStore cooldownStore, TaskSource taskSource, ScheduledExecutorService executor, int retries) {
        this.cooldownStore = cooldownStore;
        this.taskSource = taskSource;
        this.executor = executor;
        this.retriesLeft = retries;
    }

    /** Whether an attempt may start now: none is running. */
    public synchronized boolean tryAcquire() {
        return !started;
    }

    /** Ends the current attempt and, while retries are left, schedules the next one for the end of the cooldown. */
    public synchronized void onCooldown() {
        started = false;
        if (retriesLeft <= 0) {
            return;
        }
        retriesLeft--;
        long delay = Math.max(0L, cooldownStore.getState().until.getTime() - System.currentTimeMillis());
        executor.schedule(new TaskDispatcher(this, (byte) 13), delay, TimeUnit.MILLISECONDS);
    }
}
