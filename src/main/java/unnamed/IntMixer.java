package unnamed;

/**
 * Combines the scrambled constants of MultiListener.pushSample into the sample store's capacity. The
 * mixing function is not in the first commit, and the project does not rebuild hidden constants, so
 * no capacity can be computed: the call fails instead of inventing one. Nothing in the app pushes a
 * sample.
 */
public final class IntMixer {
    public static int mix(int a, int b, int c, int d) {
        throw new UnsupportedOperationException("The sample store's capacity is not available");
    }
}
