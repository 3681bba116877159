/*
 * Copies the fourteen fields a through n of a pr3 into final fields, so the snapshot cannot be
 * reassigned after construction.
 */
package unnamed;

public final class ConfigSnapshot {
    public final int minSdk;
    public final int maxSdk;
    public final long startTime;
    public final long endTime;
    public final long expiry;
    public final long timeout;
    public final jd7 policy;
    public final boolean enabled;
    public final rr3[] rules;
    public final int retryCount;
    public final n76 primaryUrl;
    public final n76 fallbackUrl;
    public final boolean debugMode;
    public final int level;

    public ConfigSnapshot(final pr3 pr3) {
        this.minSdk = pr3.a;
        this.maxSdk = pr3.b;
        this.startTime = pr3.c;
        this.endTime = pr3.d;
        this.expiry = pr3.e;
        this.timeout = pr3.f;
        final jd7 g = pr3.g;
        // Throws NullPointerException when pr3.g is null, so policy is never null; no other field
        // is checked. rules keeps the same array reference as pr3.i, so later writes to that array
        // show through here.
        g.getClass();
        this.policy = g;
        this.enabled = pr3.h;
        this.rules = pr3.i;
        this.retryCount = pr3.j;
        this.primaryUrl = pr3.k;
        this.fallbackUrl = pr3.l;
        this.debugMode = pr3.m;
        this.level = pr3.n;
    }
}
