package unnamed;

/** Kind 27: runs when its request was sent, and hands the sent request to the result slot. */
public final class RequestTask implements Runnable {
    public final Request request;
    public final ResultPayload result;
    public final byte kind;

    public RequestTask(Request request, ResultPayload result, byte kind) {
        this.request = request;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (result) {
            result.value = request;
        }
    }
}
