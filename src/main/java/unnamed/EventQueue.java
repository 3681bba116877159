/*
 * Offers one shared instance holding two raw lists of events, pending and completed.
 */
package unnamed;

import java.util.ArrayList;

public final class EventQueue {
    public static final EventQueue INSTANCE = new EventQueue();
    public final ArrayList pendingEvents = new ArrayList();
    public final ArrayList completedEvents = new ArrayList();
}
