/*
 * Holds the ads service's two markers, its settings, data store and shared repository in final
 * fields set once by the constructor, and does no work of its own.
 */
package unnamed;

/**
 * The ads service's parts, wired together.
 */
public final class ServiceGraph {
    public final Marker marker;
    public final Marker marker1;
    public final Settings settings;
    public final DataStore dataStore;
    public final SharedRepository repository;

    public ServiceGraph(Marker marker, Marker marker1, Settings settings, DataStore dataStore, SharedRepository repository) {
        this.marker = marker;
        this.marker1 = marker1;
        this.settings = settings;
        this.dataStore = dataStore;
        this.repository = repository;
    }
}
