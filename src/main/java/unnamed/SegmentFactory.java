/*
 * A function object that builds a new segment from an id and the segment before it. The
 * FunctionBase arguments describe the referenced createSegment method, which takes two arguments.
 */
package unnamed;

public final class SegmentFactory extends FunctionBase implements Function2 {
    public static final SegmentFactory FACTORY = new SegmentFactory(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Number, and its long value becomes the new segment's id, which is passed
        // with the previous segment and 0.
        long pid = ((Number) p1).longValue();
        final Segment prev = (Segment) p2;
        int i = SemaphoreSegments.SEGMENT_SIZE;
        return new Segment(pid, prev, 0);
    }

    public SegmentFactory(int i, Class owner, String name, String descriptor, int flags) {
        super(i, owner, name, descriptor, flags);
    }
}
