package unnamed;

/**
 * An encoder writing to a sink (Util.createEncoder), with the byte order it writes in.
 */
public abstract class FormatEncoder {
    public OutputSink sink;
    public ByteOrderMode byteOrder = ByteOrderMode.DEFAULT;
}
