package unnamed;

/** A future set by a broadcast receiver with the first intent it gets. */
public final class ReceiverFuture extends BaseFuture {
}
