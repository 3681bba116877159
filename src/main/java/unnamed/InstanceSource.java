package unnamed;

/**
 * Where an instance comes from; SourceInstance asks it once.
 */
public interface InstanceSource {
    Object create();
}
