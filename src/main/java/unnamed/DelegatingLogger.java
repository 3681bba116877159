/*
 * Log backend that forwards every log, config and formatter call to a replaceable delegate held in
 * an AtomicReference, so each call uses whichever delegate is current at that moment.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class DelegatingLogger extends LogBackend {
    public final AtomicReference delegate;
    /**
     * Shared instance that starts out forwarding to DefaultLogBackend.INSTANCE.
     */
    public static final DelegatingLogger defaultInstance = new DelegatingLogger(DefaultLogBackend.INSTANCE);

    public DelegatingLogger(LogBackend logger) {
        this.delegate = new AtomicReference(logger);
    }

    @Override
    public final void log(String message, Level level, boolean flag) {
        ((LogBackend) this.delegate.get()).log(message, level, flag);
    }

    @Override
    public final LogConfig getConfig() {
        return ((LogBackend) this.delegate.get()).getConfig();
    }

    @Override
    public final LogFormatter getFormatter() {
        return ((LogBackend) this.delegate.get()).getFormatter();
    }
}
