package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;

/**
 * Runs once a CooldownGate's two tasks have ended (kind 0, the only kind built here): it fails when
 * either of them failed, and otherwise opens the connection. No server is reachable here, so the
 * connection fails too.
 */
public final class WaitContinuation implements Continuation<List<Task<?>>, Task<Object>> {
    public final CooldownGate gate;
    public final Task first;
    public final Task second;
    public final byte kind;

    public WaitContinuation(CooldownGate gate, Task first, Task second, byte kind) {
        this.gate = gate;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Task<List<Task<?>>> completed) {
        if (kind != 0) {
            throw new IllegalStateException("No WaitContinuation of kind " + kind);
        }
        if (!first.isSuccessful()) {
            return Tasks.forException(new IOException("The id task failed", first.getException()));
        }
        if (!second.isSuccessful()) {
            return Tasks.forException(new IOException("The token task failed", second.getException()));
        }
        return Tasks.forException(new IOException("No server is reachable"));
    }
}
