package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/** The JS engine sessions ready for use, first come first served. */
public final class SessionQueue {
    public final LinkedBlockingQueue<JsEngineSession> sessions = new LinkedBlockingQueue<>();

    public boolean offer(JsEngineSession session) {
        return sessions.offer(session);
    }
}
