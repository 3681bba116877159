/*
 * One shared cached thread pool for background ads work; idle threads are reused.
 */
package unnamed;

import java.util.concurrent.Executors;

/**
 * The ads SDK's shared executors.
 */
public final class AdExecutors {
    public static final ExecutorWrapper BACKGROUND = new ExecutorWrapper(Executors.newCachedThreadPool());

    private AdExecutors() {
    }
}
