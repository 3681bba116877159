package unnamed;

/** One adapter's outcome in a queue: status code, latency and an optional ad error code. */
public final class AdapterResult {
    public final String adUnit;
    public final String sourceName;
    public final int status;
    public long latencyMs;
    public final Integer errorCode;

    public AdapterResult(String adUnit, String sourceName, int status, long latencyMs, Integer errorCode) {
        this.adUnit = adUnit;
        this.sourceName = sourceName;
        this.status = status;
        this.latencyMs = latencyMs;
        this.errorCode = errorCode;
    }
}
