package unnamed;

/** A future that its owner completes: with a value, a failure, or another future's outcome. */
public class SettableResult<V> extends ResultFuture<V> {
}
