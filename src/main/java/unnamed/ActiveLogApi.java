package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A log statement at a level that is logged: the message, formatted with its arguments, goes to the
 * java.util.logging logger named by the logger's backend, with the cause, and the caller's stack
 * trace when asked for.
 */
public final class ActiveLogApi extends LogApi {
    private final TabSelectListener logger;
    private final Level level;
    private Throwable cause;
    private boolean stackTrace;

    public ActiveLogApi(TabSelectListener logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public LogApi withCause(Throwable cause) {
        this.cause = cause;
        return this;
    }

    @Override
    public LogApi withStackTrace() {
        this.stackTrace = true;
        return this;
    }

    @Override
    public void log(String message, Object[] args) {
        String name = String.valueOf(((BaseHolder) logger.activity).owner);
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Throwable thrown = cause;
        if (stackTrace) {
            Throwable site = new Throwable("STACK_TRACE");
            if (thrown != null) {
                site.initCause(thrown);
            }
            thrown = site;
        }
        Logger.getLogger(name).log(level, text, thrown);
    }
}
