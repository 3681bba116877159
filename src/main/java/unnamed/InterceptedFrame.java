package unnamed;

/** A frame that holds an intercepted continuation until it is released. */
public interface InterceptedFrame {
    void releaseIntercepted();
}
