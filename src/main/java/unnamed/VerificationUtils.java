package unnamed;

public abstract class VerificationUtils {
    public static final TagLogger LOG;

    static {
        // One shared logger with a fixed tag, created once when the class loads.
        TagLogger tagLogger = new TagLogger("PhoneskyVerificationUtils");
        LOG = tagLogger;
    }
}
