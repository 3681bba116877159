package unnamed;

/**
 * A PendingResult that others can be chained from.
 */
public class FluentResult extends PendingResult {
    /** Returns result itself when it is fluent, else a fluent copy that follows it. */
    public static FluentResult from(PendingResult result) {
        if (result instanceof FluentResult) {
            return (FluentResult) result;
        }
        FluentResult fluent = new FluentResult();
        result.whenComplete((value, error) -> {
            if (error != null) {
                fluent.completeExceptionally(FutureOps.cause(error));
            } else {
                fluent.complete(value);
            }
        });
        return fluent;
    }
}
