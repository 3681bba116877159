package unnamed;

/** Checks on a call's result. */
public final class Results {
    private Results() {
    }

    /** Throws the exception of a FailureResult; any other result passes. */
    public static void throwOnFailure(Object result) throws Throwable {
        if (result instanceof FailureResult) {
            throw ((FailureResult) result).exception;
        }
    }
}
