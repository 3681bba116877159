/*
 * Adapts EventRouter to the Consumer interface, with the source and target fixed at construction.
 * Each invoke casts its argument to Event and routes it forward when mode is 0, or backward for
 * any other mode.
 */
package unnamed;

import yads.Consumer;
import yads.Event;
import yads.EventRouter;
import yads.Source;
import yads.Target;

public final class CallbackInvoker implements Consumer {
  public final Source source;
  public final Target target;
  public final byte mode;

  public CallbackInvoker(Source source, Target target, byte mode) {
    this.mode = mode;
    this.source = source;
    this.target = target;
  }

  @Override
  public final void invoke(Object obj) {
    switch (mode) {
      case 0:
        Target target = this.target;
        Event event = (Event) obj;
        EventRouter.forward(source, target, event);
        break;
      default:
        target = this.target;
        event = (Event) obj;
        EventRouter.backward(source, target, event);
        break;
    }
  }
}
