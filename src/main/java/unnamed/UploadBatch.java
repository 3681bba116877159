/*
 * An immutable record of one queued upload, holding its row id, source, target url, parameters,
 * upload config, timestamp, retry count and the time of its last upload, all set once in the
 * constructor.
 */
package unnamed;

import java.util.Map;

/** One row of the upload queue. */
public final class UploadBatch {
    public final long rowId;
    public final EventSource source;
    public final String url;
    public final Map params;
    public final UploadConfig config;
    public final long timestamp;
    public final int retryCount;
    public final long lastUploadMillis;

    /**
     * Arguments are stored as given, in the order the fields are declared.
     */
    public UploadBatch(long rowId, EventSource source, String url, Map params, UploadConfig config, long timestamp,
            int retryCount, long lastUploadMillis) {
        this.rowId = rowId;
        this.source = source;
        this.url = url;
        this.params = params;
        this.config = config;
        this.timestamp = timestamp;
        this.retryCount = retryCount;
        this.lastUploadMillis = lastUploadMillis;
    }
}
