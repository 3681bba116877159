package unnamed;

/**
 * Runs when a chain ends and tells the callback.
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
    }
}
