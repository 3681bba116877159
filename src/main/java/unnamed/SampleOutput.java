package unnamed;

/**
 * Receives a track's format, sample data and sample metadata.
 */
public interface SampleOutput {
    void setFormat(StreamFormat format);

    void writeData(int length, ByteArrayReader data);

    void writeMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
