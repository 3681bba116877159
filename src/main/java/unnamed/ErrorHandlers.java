package unnamed;

/** Hands an uncaught task failure to the current thread's uncaught-exception handler. */
public final class ErrorHandlers {
    private ErrorHandlers() {
    }

    public static void handle(Object context, Throwable e) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, e);
        }
    }
}
