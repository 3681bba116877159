package unnamed;

/** A native library's entry in the app package, with the open package file it belongs to. */
public final class ActionHolder {
    public final Object zipFile;
    public final Object entry;

    public ActionHolder(Object zipFile, Object entry) {
        this.zipFile = zipFile;
        this.entry = entry;
    }
}
