package unnamed;

import java.util.Date;

/** Keeps a CooldownGate's cooldown in memory; at first none is set. */
public final class CooldownStore {
    private CooldownState state = new CooldownState(new Date(0L));

    public synchronized CooldownState getState() {
        return state;
    }

    public synchronized void setState(CooldownState state) {
        this.state = state;
    }
}
