/*
 * Runs once the chain ends and hands its outcome to a CacheCallback: the value through onResult,
 * or the cause through onFailure. The type byte is kept but run does not read it.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Runs when a chain ends and tells the callback its value or its failure.
 */
public final class ChainListener implements Runnable {
    public final TaskChain chain;
    public final CacheCallback callback;
    public final byte type;

    public ChainListener(TaskChain chain, CacheCallback callback, byte type) {
        this.chain = chain;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // If the chain is still pending, get blocks the running thread until it ends.
            callback.onResult(chain.get());
        } catch (ExecutionException e) {
            // The callback gets the chain's own failure, not the ExecutionException that wraps it.
            callback.onFailure(e.getCause());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so code further up still sees
            // it.
            Thread.currentThread().interrupt();
            callback.onFailure(e);
        } catch (RuntimeException e) {
            callback.onFailure(e);
        }
    }
}
