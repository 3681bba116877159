package unnamed;

/** One session on a JS engine. */
public final class JsEngineSession {
    public final JsEngine engine;

    public JsEngineSession(JsEngine engine) {
        this.engine = engine;
    }
}
