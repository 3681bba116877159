package unnamed;

/** The ads component that owns a JS engine provider. */
public interface JsEngineOwner {
}
