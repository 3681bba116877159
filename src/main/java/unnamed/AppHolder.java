/*
 * Keeps one application reference, set once at construction.
 */
package unnamed;

/**
 * Holds the Application.
 */
public final class AppHolder {
    public final Object application;

    public AppHolder(Object application) {
        this.application = application;
    }
}
