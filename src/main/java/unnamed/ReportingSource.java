/*
 * Base for readable sources that report a transfer's progress to registered listeners.
 * notifyStarted stores the request, notifyBytes reports byte counts against it, and notifyEnded
 * reports the end and then clears it. Calls must follow that order, because notifyBytes and
 * notifyEnded send whatever request is stored, which is null before any start.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ReportingSource implements ReadableSource {
    public SourceRequest dataSpec;
    public final ArrayList listeners;

    public final boolean isNetwork;
    public int listenerCount;

    public ReportingSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList(1);
    }

    @Override
    public final void addListener(SourceListener listener) {
        // Calling getClass() throws on a null listener before anything is added. A listener
        // already in the list is skipped, so it is notified only once.
        listener.getClass();
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
        // listenerCount grows with each added listener and bounds every notify loop.
        this.listenerCount++;
    }

    public final void notifyOpening(SourceRequest dataSpec) {
        for (int i = 0; i < this.listenerCount; i++) {
            ((SourceListener) this.listeners.get(i)).getClass();
        }
    }

    public final void notifyStarted(SourceRequest dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < this.listenerCount; i++) {
            ((SourceListener) this.listeners.get(i)).onStarted(this, dataSpec, this.isNetwork);
        }
    }

    public final void notifyBytes(int i) {
        SourceRequest dataSpec = this.dataSpec;
        String str = AppConstants.INFO;
        for (int i2 = 0; i2 < this.listenerCount; i2++) {
            ((SourceListener) this.listeners.get(i2)).onBytes(dataSpec, this.isNetwork, i);
        }
    }

    public final void notifyEnded() {
        SourceRequest dataSpec = this.dataSpec;
        String str = AppConstants.INFO;
        for (int i = 0; i < this.listenerCount; i++) {
            ((SourceListener) this.listeners.get(i)).onEnded(dataSpec, this.isNetwork);
        }
        // The request is cleared after the end event, so a later event without a new start sends
        // null.
        this.dataSpec = null;
    }
}
