package unnamed;

/**
 * A loader's failure callback (zza) and its result (result).
 */
public interface EngineLoadCallback {
    void zza();

    Object result();
}
