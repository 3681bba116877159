package unnamed;

import java.util.Date;

/** When the current cooldown of a CooldownGate ends. */
public final class CooldownState {
    public final Date until;

    public CooldownState(Date until) {
        this.until = until;
    }
}
