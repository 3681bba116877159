package unnamed;

/** How a queued batch is uploaded: endpoint is the upload type. */
public final class UploadConfig {
    public final int endpoint;

    public UploadConfig(int endpoint) {
        this.endpoint = endpoint;
    }
}
