package unnamed;

/** One request of a RequestChannel: the context it was built for and, once sent, its code. */
public final class Request {
    public final RequestContext context;
    public int code;

    public Request(RequestContext context) {
        this.context = context;
    }
}
