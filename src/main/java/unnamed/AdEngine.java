package unnamed;

/**
 * An ad rendering engine; ads never load here, so it holds nothing but its released flag.
 */
public final class AdEngine {
    private boolean released;

    /** Frees the engine; a second call does nothing. */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
