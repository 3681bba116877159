/*
 * Answers focus queries and broadcasts foreground changes through the shared EventQueue singleton.
 * Focus is read from the views of its completedEvents entries. State changes go to the bridges of
 * its pendingEvents entries through JsBridge's setState call.
 */
package unnamed;

import android.view.View;

import java.util.Collections;

public final class ForegroundState extends ForegroundListener {
    public static final ForegroundState INSTANCE = new ForegroundState();

    // Returns true if at least one ViewEntry has window focus.
    @Override
    public boolean hasWindowFocus() {
        for (Object item
                : Collections.unmodifiableCollection(EventQueue.INSTANCE.completedEvents)) {
            ViewEntry entry = (ViewEntry) item;
            View view = (View) entry.view.get();
            // Entries whose view reference yields null are skipped, so they never count as
            // focused.
            if (view != null) {
                if (view.hasWindowFocus()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    // Reports the new app state to every bridge whose web view is still alive.
    @Override
    public void setForegrounded(boolean foregrounded) {
        for (Object item
                : Collections.unmodifiableCollection(EventQueue.INSTANCE.pendingEvents)) {
            ViewEntry entry = (ViewEntry) item;
            WebViewBridge bridge = entry.bridge;
            // A bridge whose webView reference returns null gets no call.
            if (bridge.webView.get() == null) { continue; }
            // The label is passed as the state argument together with the bridge id and its
            // callbackId.
            String focus = foregrounded ? "foregrounded" : "backgrounded";
            JsBridge.INSTANCE.invoke(bridge.getId(), "setState", focus, bridge.callbackId);
        }
    }
}
