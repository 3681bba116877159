package unnamed;

/**
 * Where an encoder's output goes.
 */
public interface OutputSink {
    /** The output for track id of the given type (a media extractor's track). */
    SampleOutput track(int id, int type);
}
