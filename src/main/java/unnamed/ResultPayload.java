package unnamed;

/**
 * The result slot of a request that SwitchRunnable kind 26 sends: its RequestTask fills value
 * once the channel has sent the request.
 */
public final class ResultPayload {
    public volatile Object value;
}
