/*
 * Future whose setException turns the throwable into a cause through its FutureHolder and, when
 * the holder has waiters, settles the first waiter node's value slot by compare-and-swap.
 * Depending on that slot it either stores the cause and returns early, leaves an existing
 * Throwable in place, or clears the slot and goes on to complete the holder with the cause.
 */
package unnamed;

import sun.misc.Unsafe;

public final class ExceptionSetter extends AbstractFuture {
  public final FutureHolder future;

  @Override
  public final boolean isCancellable() {
    return true;
  }

  public ExceptionSetter(FutureHolder future) {
    this.future = future;
  }

  @Override
  public final void setException(Throwable throwable) {
    TraceState currentState = currentState();
    FutureHolder futureHolder = this.future;
    Throwable cause = futureHolder.toCause(currentState);
    if (futureHolder.hasWaiters()) {
      FutureNode futureNode = (FutureNode) futureHolder.waiters;
      long valueOffset = FutureNode.VALUE_OFFSET;
      Unsafe unsafe = UnsafeHolder.UNSAFE;
      clearValue:
      while (true) {
        Object obj = unsafe.getObjectVolatile(futureNode, valueOffset);
        if (PermissionCompat.isSame(obj, Sentinels.NULL)) {
          // Slot is claimed: try to store the cause, retry the outer loop if it changed meanwhile.
          do {
            if (unsafe.compareAndSwapObject(
                futureNode, FutureNode.VALUE_OFFSET, Sentinels.NULL, cause)) {
              return;
            }
          } while (unsafe.getObjectVolatile(futureNode, valueOffset) == Sentinels.NULL);
          continue;
        }
        if (obj instanceof Throwable) {
          return;
        }
        // Retries while the slot still holds obj; if another thread changed it, the outer loop
        // reads it again.
        do {
          if (unsafe.compareAndSwapObject(futureNode, FutureNode.VALUE_OFFSET,
              obj, (Object) null)) {
            break clearValue;
          }
        } while (unsafe.getObjectVolatile(futureNode, valueOffset) == obj);
      }
    }
    // Reached with no waiters, or after the slot was cleared to null.
    futureHolder.complete(cause);
    if (!futureHolder.hasWaiters()) {
      futureHolder.notifyWaiters();
    }
  }
}
