package unnamed;

/** A font fetch; its callback gets the typeface once it is ready. */
public final class TypefaceRequest {
    public Object callback;

    public TypefaceRequest(Object callback) {
        this.callback = callback;
    }
}
