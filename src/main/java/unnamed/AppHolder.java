package unnamed;

/**
 * Holds the application a component was made for.
 */
public final class AppHolder {
    public final Object application;

    public AppHolder(Object application) {
        this.application = application;
    }
}
