/*
 * Message class with two int fields whose f method answers numbered requests from g87. It returns
 * the byte 1, an fa7 schema over the default instance, a new instance, a ua5 built on the default,
 * or the default itself. The static block creates the default and registers it through k.
 */
package unnamed;

public final class ProtoIntPair extends g87 {
    private int major;
    private int minor;
    private static final ProtoIntPair DEFAULT_INSTANCE;

    @Override
    public final Object f(final int methodId) {
        // Subtracting one maps methodId 1 to case 0; methodId 2, 7 and any other value reach
        // default and throw a NullPointerException.
        switch (methodId - 1) {
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            case 2: {
                Object[] args = {"", "", uv0.l};
                final ProtoIntPair definstance = DEFAULT_INSTANCE;
                return new fa7(definstance, "", args);
            }
            case 3: {
                return new ProtoIntPair();
            }
            case 4: {
                return new ua5(ProtoIntPair.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoIntPair.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    static {
        DEFAULT_INSTANCE = new ProtoIntPair();
        k(ProtoIntPair.class, ProtoIntPair.DEFAULT_INSTANCE);
    }
}
