package unnamed;

/**
 * The binary encoder: writes straight to its sink.
 */
public final class SinkWriter extends FormatEncoder {
    public SinkWriter(OutputSink sink) {
        this.sink = sink;
    }
}
