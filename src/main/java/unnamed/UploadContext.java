package unnamed;

/**
 * Where events go: the backend name, the priority and optional extras.
 */
public final class UploadContext {
    public final String backendName;
    public final UploadPriority priority;
    public final byte[] extras;

    public UploadContext(String backendName, UploadPriority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + priority + ")";
    }
}
