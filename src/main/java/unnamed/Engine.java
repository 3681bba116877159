/*
 * Marks the engine destroyed; release does the same through destroy.
 */
package unnamed;

/**
 * The ads JavaScript engine.
 */
public class Engine {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public void release() {
        destroy();
    }
}
