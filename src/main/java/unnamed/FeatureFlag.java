package unnamed;

/**
 * A named flag with a default value. No flag service runs here, so the default is the value.
 */
public class FeatureFlag {
    public final String name;
    public final Object defaultValue;

    public FeatureFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object value() {
        return FlagRegistry.INSTANCE.values.read(this);
    }

    public Object get(Object unused) {
        return value();
    }
}
