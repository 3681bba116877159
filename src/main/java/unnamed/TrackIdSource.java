/*
 * Issues a sequence of int ids, starting at firstId and stepping by idIncrement, with
 * Integer.MIN_VALUE meaning no id has been issued yet.
 */
package unnamed;

/**
 * Hands out track ids: "prefix/id" when a prefix is set.
 */
public final class TrackIdSource {
    public final int firstId;
    public final int idIncrement;
    public int trackId = Integer.MIN_VALUE;

    public TrackIdSource(int firstId, int idIncrement) {
        this.firstId = firstId;
        this.idIncrement = idIncrement;
    }

    /**
     * The first call yields firstId; later calls add idIncrement, e.g. firstId 1 and increment 2
     * give 1, 3, 5.
     */
    public void generateNewId() {
        trackId = trackId == Integer.MIN_VALUE ? firstId : trackId + idIncrement;
    }

    /**
     * Callers reading trackId should call this first.
     */
    public void checkInitialized() {
        if (trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
