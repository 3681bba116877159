package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.List;

/**
 * Runs once a CooldownGate's connection attempt has ended (kind 5, the only kind built here): a
 * failed attempt starts a cooldown, and the gate opens for the next attempt after it.
 */
public final class CompletionContinuation implements Continuation<List<Task<?>>, Object> {
    /** How long a cooldown after a failed attempt lasts. */
    public static final long COOLDOWN_MILLIS = 60_000L;
    public final CooldownGate gate;
    public final Task attempt;
    public final byte kind;

    public CompletionContinuation(CooldownGate gate, Task attempt, byte kind) {
        this.gate = gate;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public Object then(Task<List<Task<?>>> completed) {
        if (kind != 5) {
            throw new IllegalStateException("No CompletionContinuation of kind " + kind);
        }
        if (!attempt.isSuccessful()) {
            gate.cooldownStore.setState(new CooldownState(new Date(System.currentTimeMillis() + COOLDOWN_MILLIS)));
        }
        gate.onCooldown();
        return null;
    }
}
