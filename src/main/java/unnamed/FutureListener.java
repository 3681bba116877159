package unnamed;

/** Told how an asynchronous load ended: its result, or its error. */
public interface FutureListener {
    void onSuccess(Object result);

    void onError(Throwable throwable);
}
