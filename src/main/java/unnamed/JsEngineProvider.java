package unnamed;

/** Hands out JS engine sessions: new ones wait in sessionQueue. */
public final class JsEngineProvider {
    public final Object sessionQueue = new SessionQueue();
}
