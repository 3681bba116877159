package unnamed;

/** A suspended call's frame: resumed with the call's result (a FailureResult for an error). */
public interface Resumable {
    Object getContext();

    void resumeWith(Object result);
}
