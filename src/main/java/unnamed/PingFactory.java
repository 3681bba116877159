/*
 * Hands out a new, empty PingBuilder each time a ping is started.
 */
package unnamed;

/**
 * Makes pings.
 */
public class PingFactory {
    public PingBuilder create() {
        return new PingBuilder();
    }
}
