package unnamed;

/** The future of a cache read: a CacheResult, or the error that stopped it. */
public final class CacheResultFuture extends ResultFuture<CacheResult> {
}
