package unnamed;

/** Log tags of the billing service parts. */
public final class LogTags {
    public static final String DEFAULT = "BillingClient";
    public static final String TAG = "BillingService";

    private LogTags() {
    }
}
