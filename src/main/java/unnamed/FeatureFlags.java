/*
 * Creates two boolean flags, both defaulting to false, once at class load through the shared
 * factory.
 */
package unnamed;

public final class FeatureFlags {
    public static final BooleanFlag flagOne;
    public static final BooleanFlag flagTwo;

    static {
        FlagFactory factory = FlagRegistry.factory;
        flagOne = factory.booleanFlag("45808752", false);
        flagTwo = factory.booleanFlag("45776567", false);
    }
}
