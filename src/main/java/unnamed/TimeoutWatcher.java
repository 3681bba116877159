package unnamed;

/**
 * Ends a process that runs longer than its limit, unless it is done by then. A limit of 0 means
 * no limit; an interrupt (the run ended) ends the watch.
 */
public final class TimeoutWatcher implements Runnable {
    public final ShellProcess process;
    public final long limitMs;

    public TimeoutWatcher(ShellProcess process, long limitMs) {
        this.process = process;
        this.limitMs = limitMs;
    }

    @Override
    public final void run() {
        if (limitMs <= 0L || process == null) {
            return;
        }
        try {
            Thread.sleep(limitMs);
        } catch (InterruptedException e) {
            return;
        }
        if (!process.done) {
            process.destroy();
        }
    }
}
