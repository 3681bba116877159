package unnamed;

import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Chains PendingResults: immediate values, transforms, and catching a failure type.
 */
public final class FutureOps {
    private FutureOps() {
    }

    public static PendingResult immediate(Object value) {
        PendingResult result = new PendingResult();
        result.complete(value);
        return result;
    }

    static Throwable cause(Throwable error) {
        while ((error instanceof CompletionException || error instanceof ExecutionException) && error.getCause() != null) {
            error = error.getCause();
        }
        return error;
    }

    public static PendingResult transform(PendingResult input, ResultContinuation step, Executor executor) {
        FluentResult output = new FluentResult();
        input.whenCompleteAsync((value, error) -> {
            if (error != null) {
                output.completeExceptionally(cause(error));
                return;
            }
            try {
                output.complete(step.onSuccess(value));
            } catch (Throwable thrown) {
                output.completeExceptionally(thrown);
            }
        }, executor);
        return output;
    }

    public static PendingResult transformAsync(PendingResult input, AsyncStep step, Executor executor) {
        FluentResult output = new FluentResult();
        input.whenCompleteAsync((value, error) -> {
            if (error != null) {
                output.completeExceptionally(cause(error));
                return;
            }
            try {
                step.apply(value).whenComplete((next, nextError) -> {
                    if (nextError != null) {
                        output.completeExceptionally(cause(nextError));
                    } else {
                        output.complete(next);
                    }
                });
            } catch (Throwable thrown) {
                output.completeExceptionally(thrown);
            }
        }, executor);
        return output;
    }

    /** A failure of type errorType goes through step; other failures and values pass as they are. */
    public static FluentResult catching(PendingResult input, Class errorType, ResultContinuation step, Executor executor) {
        FluentResult output = new FluentResult();
        input.whenCompleteAsync((value, error) -> {
            if (error == null) {
                output.complete(value);
                return;
            }
            Throwable cause = cause(error);
            if (!errorType.isInstance(cause)) {
                output.completeExceptionally(cause);
                return;
            }
            try {
                output.complete(step.onSuccess(cause));
            } catch (Throwable thrown) {
                output.completeExceptionally(thrown);
            }
        }, executor);
        return output;
    }
}
