package unnamed;

/** The one logging platform. */
public final class PlatformHolder {
    public static final Object INSTANCE = new Platform();

    private PlatformHolder() {
    }
}
