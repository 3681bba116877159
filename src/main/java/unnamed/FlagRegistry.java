package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of feature flags: a flag reads its override if one was set, else its default.
 */
public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();
    public final Values values = new Values();
    /** The same values, under the name the ad adapters read them by. */
    public final Values store = values;

    public static final class Values {
        private final ConcurrentHashMap<String, Object> overrides = new ConcurrentHashMap<>();

        public Object read(FeatureFlag flag) {
            Object value = overrides.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }

        public Object get(FeatureFlag flag) {
            return read(flag);
        }

        public void set(FeatureFlag flag, Object value) {
            overrides.put(flag.name, value);
        }
    }
}
