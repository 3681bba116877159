package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the reference a subscription fills (SwitchRunnable's default kind). */
public final class ReferenceHolder {
    public final AtomicReference reference = new AtomicReference();
}
