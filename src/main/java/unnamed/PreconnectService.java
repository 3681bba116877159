package unnamed;

/**
 * The remote ad service's preconnect call.
 */
public interface PreconnectService {
    void preconnect(String version);
}
