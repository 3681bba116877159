/*
 * Creates threads that all carry the given name. The type byte is stored but does not change the
 * threads that are made.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads with a fixed name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final byte type;

    public NamedThreadFactory(String name, byte type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name);
    }
}
