package unnamed;

/**
 * A loader's failure callback (zza) and its result (result).
 */
public interface AdLoader {
    void zza();

    Object result();
}
