package unnamed;

/**
 * Content a view receives (a paste or drop), over the platform's ContentInfo.
 */
public final class ContentPayload {
    public final PlatformContentInfo compat;

    public ContentPayload(PlatformContentInfo compat) {
        this.compat = compat;
    }

    @Override
    public String toString() {
        return compat.info.toString();
    }
}
