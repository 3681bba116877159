package unnamed;

/** The ads SDK's flags the hubs read. */
public final class FlagKeys {
    /** Whether a native ad image's extras are read. Off unless set. */
    public static final FlagKey V4 = new FlagKey("native_image_extras", Boolean.FALSE);

    private FlagKeys() {
    }
}
