/*
 * Runnable that calls one of Q0's static methods on its target by action: 0 calls e, 1 b, 2 d, 3
 * a, any other value c.
 */
package unnamed;

import io.appmetrica.analytics.impl.Q0;

public final class Q0Task implements Runnable {
  public final byte action;
  public final Q0 target;

  public Q0Task(Q0 q0, byte action) {
    this.action = action;
    this.target = q0;
  }

  @Override
  public final void run() {
    Q0 q0 = this.target;
    switch (this.action) {
      case 0:
        Q0.e(q0);
        break;
      case 1:
        Q0.b(q0);
        break;
      case 2:
        Q0.d(q0);
        break;
      case 3:
        Q0.a(q0);
        break;
      default:
        Q0.c(q0);
        break;
    }
  }
}
