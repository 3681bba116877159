package unnamed;

/**
 * Holds the ad engine a view renders with.
 */
public final class EngineHolder {
    public AdEngine engine;

    public EngineHolder(AdEngine engine) {
        this.engine = engine;
    }
}
