package unnamed;

/** A flow's producer block: emits into the collector, with step as its frame. */
public interface CollectBlock {
    Object invoke(Collector collector, Resumable step);
}
