package unnamed;

/**
 * Provides a component on request (zzb).
 */
public interface ComponentProvider {
    Object zzb();
}
