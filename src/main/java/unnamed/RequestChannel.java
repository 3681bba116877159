package unnamed;

/**
 * Builds requests for the context in state, and sends them: a sent request carries its code and
 * its task runs.
 */
public final class RequestChannel {
    public final ChannelState state;

    public RequestChannel(ChannelState state) {
        this.state = state;
    }

    public Request createRequest(RequestContext context) {
        return new Request(context);
    }

    public void send(Request request, int code, Runnable task) {
        request.code = code;
        task.run();
    }

    /** The channel's state: the context its requests are built for. */
    public static final class ChannelState {
        public Object context;
    }
}
