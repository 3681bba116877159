/*
 * A value key, equal and hashed by apiName, so separately built keys find the same map entry.
 */
package unnamed;

/** Identifies one API's connection in ApiManager.connections. */
public final class ApiKey {
    public final String apiName;

    public ApiKey(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApiKey && ((ApiKey) o).apiName.equals(apiName);
    }

    @Override
    public int hashCode() {
        return apiName.hashCode();
    }
}
