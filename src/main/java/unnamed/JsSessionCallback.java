package unnamed;

/** Told each time a JS engine is ready to serve a new session. */
public interface JsSessionCallback {
    void onNewSession(Object engine);
}
