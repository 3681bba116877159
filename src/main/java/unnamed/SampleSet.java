package unnamed;

/**
 * An index of a media stream's chunks: per chunk its size, byte offset, duration and start
 * time (ids, the key of a set).
 */
public final class SampleSet {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] lengths;
    public final long[] ids;

    public SampleSet(int[] sizes, long[] offsets, long[] lengths, long[] ids) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.lengths = lengths;
        this.ids = ids;
    }
}
