package unnamed;

/**
 * Names of the ad request's task steps.
 */
public enum TaskType {
    GET_CACHE_KEY
}
