package unnamed;

import android.os.SystemClock;

/**
 * One-shot gate: nothing in this class sets opened back to false, so once open it stays open.
 */
public final class ConditionVariable {

  public boolean opened;

  /**
   * Opens the condition if it is currently closed, resuming any threads that are blocked in {@link
   * #block()}
   *
   * @return True if the condition was opened, false if it was already open.
   */
  public boolean open() {
    synchronized (this) {
      if (opened) {
        return false;
      }
      opened = true;
      this.notifyAll();
      return true;
    }
  }

  /** Blocks until the condition is opened. */
  public synchronized void block() {
    boolean interrupted = false;
    // The loop re-checks the flag after every wake-up, covering spurious wake-ups.
    while (!opened) {
      try {
        this.wait();
      } catch (InterruptedException e) {
        // An interrupt does not end the wait. It is recorded and re-asserted once the condition
        // opens.
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Blocks until the condition is opened or until {@code timeout} milliseconds have elapsed.
   *
   * @param timeout The maximum time to wait in milliseconds.
   * @return True if the condition was opened, false if the call returns because of the timeout.
   */
  public synchronized boolean blockUntil(long timeout) {
    // A non-positive timeout only polls the current state.
    if (timeout <= 0) {
      return opened;
    }
    // elapsedRealtime is monotonic, so wall-clock changes do not shift the deadline.
    long now = SystemClock.elapsedRealtime();
    long end = now + timeout;
    if (end < now) {
      // timeout is so long that it overflows when added to now. Block unconditionally instead.
      block();
    } else {
      boolean interrupted = false;
      while (!opened && now < end) {
        try {
          // The remaining time is recomputed each pass, so spurious wake-ups never extend the
          // deadline.
          this.wait(end - now);
        } catch (InterruptedException e) {
          interrupted = true;
        }
        now = SystemClock.elapsedRealtime();
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
    return opened;
  }
}
