/*
 * A process-wide registry of terminal sessions keyed by id, reached through getInstance.
 * createSession and closeSession do their map lookup and change under lock, so two callers with
 * the same id get one session, and both call notifyChanged outside it. getSession reads the
 * concurrent map without locking. Closing detaches a session's listener and shell under the
 * session's own monitor, then stops the shell, shuts down its runner and clears its buffered
 * output.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's live sessions by id, shared by the tabs (MainActivity, TerminalFragment) and
 * QuteService. Ids start with "tab_" (MainActivity only opens such ids from an intent).
 * sessionListener (QuteService's notification) hears every change.
 */
public final class TerminalSessions {
    private static final TerminalSessions INSTANCE = new TerminalSessions();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public final ConcurrentHashMap<String, AppSession> sessions = new ConcurrentHashMap<>();
    public final Object lock = new Object();
    public volatile Runnable sessionListener;

    private TerminalSessions() {
    }

    public static TerminalSessions getInstance() {
        return INSTANCE;
    }

    public static String newSessionId() {
        // The counter keeps ids distinct even when two are made in the same millisecond.
        return "tab_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet();
    }

    public final AppSession getSession(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return sessions.get(id);
    }

    /** The session with this id, made (not started) when there is none yet. */
    public final AppSession createSession(String id, String title, ShellConfig config) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        AppSession session;
        synchronized (lock) {
            session = sessions.get(id);
            if (session == null) {
                session = new AppSession(id, title, config);
                sessions.put(id, session);
            }
        }
        // The listener is told even when an existing session is returned unchanged.
        notifyChanged();
        return session;
    }

    /** Removes the session and ends its shell. */
    public final void closeSession(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AppSession removed;
        synchronized (lock) {
            removed = sessions.remove(id);
        }
        // Closing an unknown or already closed id does nothing and sends no notification.
        if (removed == null) {
            return;
        }
        ShellSession shell;
        // The shell reference is taken and cleared under the session's monitor, and it is stopped
        // only after that monitor is released.
        synchronized (removed) {
            removed.closed = true;
            removed.active = false;
            removed.listener = null;
            shell = removed.process;
            removed.process = null;
        }
        // A failure while stopping is ignored, so the runner and the buffer are still cleaned up.
        if (shell != null) {
            try {
                shell.stop();
            } catch (Exception e) {
            }
        }
        removed.runner.shutdown();
        synchronized (removed.outputBuffer) {
            removed.outputBuffer.clear();
        }
        notifyChanged();
    }

    public final void closeAll() {
        // Copies the keys first because closeSession removes entries while the loop runs.
        for (String id : new ArrayList<>(sessions.keySet())) {
            closeSession(id);
        }
    }

    public final void notifyChanged() {
        Runnable listener = sessionListener;
        if (listener != null) {
            listener.run();
        }
    }
}
