package unnamed;

/**
 * Guards the check-then-generate of the keystore master key, so two first callers create it once.
 */
public final class MasterKeyHelper {
    public static final Object lock = new Object();

    private MasterKeyHelper() {
    }
}
