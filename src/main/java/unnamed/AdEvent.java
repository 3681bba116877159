/*
 * An ad event identified only by its name string.
 */
package unnamed;

/**
 * An ad event.
 */
public final class AdEvent {
    public final String name;

    public AdEvent(String name) {
        this.name = name;
    }
}
