package unnamed;

/**
 * The frame of one MultiListener.collect call: label says where to continue, result holds what it
 * was resumed with, savedCollector the collector kept across the suspension. Resuming runs
 * collect again, which continues at label.
 */
public final class CollectStep implements Resumable {
    public final MultiListener flow;
    public final Resumable completion;
    public int label;
    public Object result;
    public Object savedCollector;

    public CollectStep(MultiListener flow, Resumable completion) {
        this.flow = flow;
        this.completion = completion;
    }

    @Override
    public Object getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        this.result = result;
        // The top bit tells collect to reuse this frame instead of wrapping it.
        label |= Integer.MIN_VALUE;
        Object outcome;
        try {
            outcome = flow.collect(((CheckedCollector) savedCollector).collector, this);
        } catch (Throwable e) {
            completion.resumeWith(new FailureResult(e));
            return;
        }
        if (outcome != SuspendState.COROUTINE_SUSPENDED) {
            completion.resumeWith(outcome);
        }
    }
}
