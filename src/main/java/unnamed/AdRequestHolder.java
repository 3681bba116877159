package unnamed;

/** An ad request as the loaders take it. */
public final class AdRequestHolder {
    public final Object request;

    public AdRequestHolder(Object request) {
        this.request = request;
    }
}
