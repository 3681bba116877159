package unnamed;

/**
 * Reads one section of a media stream into a track.
 */
public interface SectionReader {
    void init(TimeAdjuster adjuster, OutputSink output, TrackIdSource idSource);

    void consume(ByteArrayReader data);
}
