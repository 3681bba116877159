package unnamed;

/**
 * Flags of the ads JavaScript engine.
 */
public final class EngineFlags {
    public static final FeatureFlag REPORT_FAILURES = new FeatureFlag("gads:js_engine:report_failures", false);

    private EngineFlags() {
    }
}
