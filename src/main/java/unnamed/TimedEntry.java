/*
 * Immutable record that pairs a name and an enabled flag with a long timestamp, all set once in
 * the constructor.
 */
package unnamed;

public final class TimedEntry {

    public final String name;
    public final boolean enabled;
    public final long timestamp;

    public TimedEntry(long timestamp, String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

}
