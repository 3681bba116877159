package unnamed;

/**
 * Wraps a flow's collector for one collect call: emits go to the wrapped collector only while the
 * call runs; once released, a further emit throws.
 */
public final class CheckedCollector implements Collector, InterceptedFrame {
    public final Collector collector;
    public final Object collectContext;
    private boolean released;

    public CheckedCollector(Collector collector, Object collectContext) {
        this.collector = collector;
        this.collectContext = collectContext;
    }

    @Override
    public Object emit(Object value, Resumable resumable) {
        if (released) {
            throw new IllegalStateException("Flow invariant is violated: emission after the collect call finished");
        }
        return collector.emit(value, resumable);
    }

    @Override
    public void releaseIntercepted() {
        released = true;
    }
}
