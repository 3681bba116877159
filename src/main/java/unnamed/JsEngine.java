package unnamed;

/** A JavaScript engine that an ads session runs its scripts in. */
public interface JsEngine {
}
