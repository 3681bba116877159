/*
 * An immutable track format built field by field from a StreamFormatBuilder's container type,
 * sample type and subsample offset.
 */
package unnamed;

/**
 * The format of a media track.
 */
public final class StreamFormat {
    public final String containerMimeType;
    public final String sampleMimeType;
    public final long subsampleOffsetUs;

    public StreamFormat(StreamFormatBuilder builder) {
        containerMimeType = builder.containerMimeType;
        sampleMimeType = builder.sampleMimeType;
        subsampleOffsetUs = builder.subsampleOffsetUs;
    }
}
