/*
 * Completes a future at most once through its completer. Its finalizer makes sure a dropped setter
 * still resolves the future and the cancellation callback.
 */
package unnamed;

public final class FutureSetter {

    public final void set(Object obj) {
        // wasSet is recorded even when there is no completer, which stops the finalizer from
        // completing callback.
        wasSet = true;
        FutureWrapper completer = this.completer;
        if (completer != null) {
            DelegateFuture future = completer.delegate;
            // null is stored as NULL_VALUE because a null value in the future means it is still
            // pending.
            Object value = obj == null ? SettableFutureBase.NULL_VALUE : obj;
            // The CAS succeeds only on a pending future. Only on success are the references
            // cleared, so a later set finds completer null and does nothing.
            if (SettableFutureBase.atomicHelper.casValue(future, null, value)) {
                SettableFutureBase.complete(future);
                this.tag = null;
                this.completer = null;
                this.callback = null;
            }
        }
    }

    @Override
    public final void finalize() {
        FutureWrapper completer = this.completer;
        if (completer != null) {
            SettableFutureBase future = completer.delegate;
            // Fail a future that was never completed so that waiters do not hang.
            if (!future.isDone()) {
                CompleterException error = new CompleterException("The completer object was garbage collected - this future would otherwise never complete. The tag was: "
                        .concat(String.valueOf(tag)), (byte) 5);
                FailureValue throwable = new FailureValue(error);
                // The CAS lets a completion that happened concurrently win, leaving that value in
                // place.
                if (SettableFutureBase.atomicHelper.casValue(future, null, throwable)) {
                    SettableFutureBase.complete(future);
                }
            }
        }
        // A callback completed with null signals that set was never called before collection.
        if (!wasSet) {
            CancellationFuture callback = this.callback;
            if (callback != null) {
                callback.set(null);
            }
        }
    }
    public Object tag;
    public FutureWrapper completer;
    public CancellationFuture callback;
    public boolean wasSet;

}
