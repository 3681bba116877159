package unnamed;

/** Measurement flags with their default values. */
public final class Flags {
    public static final Flag USE_EVENT_ORIGIN = new Flag("measurement.event_origin.enabled", Boolean.FALSE);
    public static final Flag QUEUED_UPLOAD_TASK = new Flag("measurement.sgtm.queued_upload_task", Boolean.FALSE);
    public static final Flag UPLOAD_BATCH_LIMIT = new Flag("measurement.sgtm.upload_batch_limit", 100);
    public static final Flag MAX_UPLOAD_RETRIES = new Flag("measurement.sgtm.upload.max_retries", 10);
    public static final Flag RETRY_BASE_DELAY = new Flag("measurement.sgtm.upload.retry_base_delay_millis", 1000L);
    public static final Flag RETRY_MAX_DELAY = new Flag("measurement.sgtm.upload.retry_max_delay_millis", 60000L);

    public static final FeatureFlag PRECONNECT_PING = new FeatureFlag("gads:preconnect_ping:enabled", false);
    public static final FeatureFlag PRECONNECT_ERROR_REPORT = new FeatureFlag("gads:preconnect_error_report:enabled", false);

    /** Whether an adapter's failure report keeps the ad error's numeric code. */
    public static final unnamed.Flag REPORT_ERROR_CODE = new unnamed.Flag("gads:adapter_error_code:enabled", Boolean.FALSE);
    /** Whether each adapter's outcome is reported. */
    public static final unnamed.Flag REPORT_RESULTS = new unnamed.Flag("gads:adapter_results_report:enabled", Boolean.FALSE);

    private Flags() {
    }

    /** One flag; get answers its default value for every app. */
    public static final class Flag {
        public final String name;
        private final Object defaultValue;

        public Flag(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public Object get(Object appId) {
            return defaultValue;
        }
    }
}
