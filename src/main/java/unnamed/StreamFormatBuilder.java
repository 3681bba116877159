/*
 * Mutable holder for a StreamFormat's fields. The setters return the builder so calls can be
 * chained, and the copy constructor starts from an existing format so that it can be changed.
 */
package unnamed;

/**
 * Builds a StreamFormat.
 */
public final class StreamFormatBuilder {
    public String containerMimeType;
    public String sampleMimeType;
    /**
     * Long.MAX_VALUE is the default when no offset is set; a copied format keeps its own value.
     */
    public long subsampleOffsetUs = Long.MAX_VALUE;

    public StreamFormatBuilder() {
    }

    public StreamFormatBuilder(StreamFormat format) {
        containerMimeType = format.containerMimeType;
        sampleMimeType = format.sampleMimeType;
        subsampleOffsetUs = format.subsampleOffsetUs;
    }

    public StreamFormatBuilder setContainerMimeType(String mimeType) {
        containerMimeType = mimeType;
        return this;
    }

    public StreamFormatBuilder setSampleMimeType(String mimeType) {
        sampleMimeType = mimeType;
        return this;
    }
}
