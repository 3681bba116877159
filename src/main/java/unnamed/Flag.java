package unnamed;

/** A boolean or numeric ad flag, read through FlagRegistry. */
public final class Flag extends FeatureFlag {
    public Flag(String name, Object defaultValue) {
        super(name, defaultValue);
    }
}
