package unnamed;

/**
 * Where an encoder's output goes.
 */
public interface OutputSink {
}
