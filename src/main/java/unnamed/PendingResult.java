package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * A result that may not have come yet.
 */
public class PendingResult extends CompletableFuture<Object> {
}
