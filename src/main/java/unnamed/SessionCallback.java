package unnamed;

import com.belromex.qute.service.QuteService;

/**
 * Kind 14: QuteService's listener of the session registry (TerminalSessions.sessionListener).
 * Each change posts the service notification again (id 1), so its count of active sessions
 * follows.
 */
public final class SessionCallback implements Runnable {
    public final QuteService service;
    public final byte kind;

    public SessionCallback(QuteService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!QuteService.running || service.notificationHelper == null) {
            return;
        }
        try {
            service.notificationHelper.notify(1, service.createNotification());
        } catch (Exception e) {
        }
    }
}
