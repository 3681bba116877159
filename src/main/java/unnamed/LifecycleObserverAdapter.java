/*
 * Adapts several kinds of lifecycle handling to one EventObserver, with kind deciding how primary
 * and secondary are used in onStateChanged. Kind 0 forwards each event to a listener's matching
 * method and then to an optional second observer. Kind 1 fires once on start, and kind 2 toggles a
 * callback's active flag and releases it on destroy. Any other kind invokes handlers looked up for
 * the target's class.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class LifecycleObserverAdapter implements EventObserver {
  public final Object primary;
  public final Object secondary;
  public final byte kind;

  public LifecycleObserverAdapter(Object obj, Object obj2, byte type) {
    kind = type;
    primary = obj;
    secondary = obj2;
  }

  /**
   * Class info is taken from the shared cache when present; otherwise it is built through
   * createInfo.
   */
  public LifecycleObserverAdapter(ObservedTarget target) {
    this.kind = 3;
    this.primary = target;
    CallbackInfoCache cache = CallbackInfoCache.INSTANCE;
    Class<?> targetClass = target.getClass();
    ClassInfo cached = (ClassInfo) cache.infoByClass.get(targetClass);
    this.secondary = cached == null ? cache.createInfo(targetClass, null) : cached;
  }

  public LifecycleObserverAdapter(LifecycleCallback callback, FragmentLifecycle lifecycle, LifecycleHandle handle) {
    this.kind = 2;
    this.primary = callback;
    this.secondary = handle;
  }

  @Override
  public final void onStateChanged(LifecycleOwnerHost owner, LifecycleEvent event) {
    byte kind = this.kind;
    Object obj = this.primary;
    Object other = this.secondary;
    switch (kind) {
      case 0: {
        AppLifecycleListener listener = (AppLifecycleListener) obj;
        switch (event) {
          case ON_CREATE:
            listener.onCreate(owner);
            break;
          case ON_START:
            listener.onStart(owner);
            break;
          case ON_RESUME:
            listener.onResume(owner);
            break;
          case ON_PAUSE:
            listener.onPause(owner);
            break;
          case ON_STOP:
            listener.onStop(owner);
            break;
          case ON_DESTROY:
            listener.onDestroy(owner);
            break;
          case ON_ANY:
            // ON_ANY is refused here, and the second observer is not called for it.
            Failures.illegalArgument("ON_ANY must not been send by anybody");
            return;
          default:
            Failures.unreachable();
            return;
        }
        EventObserver observer = (EventObserver) other;
        if (observer != null) {
          observer.onStateChanged(owner, event);
          return;
        }
        return;
      }
      case 1:
        // Kind 1 removes itself before calling onStarted, so the start task runs only on the first
        // ON_START.
        if (event == LifecycleEvent.ON_START) {
          ((LifecycleHandle) obj).removeObserver(this);
          ((StartTask) other).onStarted();
          return;
        }
        return;
      case 2: {
        LifecycleCallback callback = (LifecycleCallback) obj;
        switch (event) {
          case ON_START:
            callback.setActive(true);
            return;
          case ON_STOP:
            callback.setActive(false);
            return;
          case ON_DESTROY:
            // On destroy the callback is released and the observer unregistered; all other events
            // are ignored.
            callback.release();
            ((LifecycleHandle) other).removeObserver(this);
            return;
          default:
            return;
        }
      }
      default: {
        ClassInfo info = (ClassInfo) other;
        ObservedTarget target = (ObservedTarget) obj;
        HashMap lookup = info.handlers;
        // Handlers for the exact event run before those registered for ON_ANY, and both receive
        // the actual event.
        ClassInfo.invokeCallbacks((List) lookup.get(event), owner, event, target);
        ClassInfo.invokeCallbacks((List) lookup.get(LifecycleEvent.ON_ANY), owner, event, target);
        return;
      }
    }
  }
}
