/*
 * Holds a small message with a kind code, an enabled flag and three strings, and records field
 * presence as bits in bitField. A single default instance is built and registered with
 * ProtoMessageBase when the class loads. The runtime calls dispatchByMode to get the schema, new
 * instances, the default or a parser. The getters read the fields directly.
 */
package unnamed;

public final class AppConfigMessage extends ProtoMessageBase {
    private static final AppConfigMessage DEFAULT_INSTANCE;
    /**
     * The presence bits 1, 2, 4, 8 and 16 back hasFlagOne, hasFlagTwo, hasFlagFour, hasFlagEight
     * and hasExtra.
     */
    private int bitField;
    private int kindCode;
    private boolean enabled;
    /**
     * Starts as an empty string, so an unset field reads as empty through its getter.
     */
    private String name = "";
    private String value = "";
    private String extra = "";

    static {
        // Runs once at class load and ties this class to its shared default instance in
        // ProtoMessageBase.
        AppConfigMessage msg = new AppConfigMessage();
        DEFAULT_INSTANCE = msg;
        ProtoMessageBase.registerDefault(AppConfigMessage.class, msg);
    }

    public static AppConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasExtra() {
        return (this.bitField & 16) != 0;
    }

    public final String getExtra() {
        return this.extra;
    }

    /**
     * Maps the stored codes 0 to 4 onto 1 to 5. Any other code yields 0, which the final line
     * replaces with 1. For example, kindCode 3 returns 4, and kindCode 9 returns 1, the same as
     * code 0.
     */
    public final int getKindNumber() {
        int n;
        int n2 = this.kindCode;
        if (n2 != 0) {
            if (n2 != 1) {
                if (n2 != 2) {
                    if (n2 != 3) {
                        n = n2 != 4 ? 0 : 5;
                    } else {
                        n = 4;
                    }
                } else {
                    n = 3;
                }
            } else {
                n = 2;
            }
        } else {
            n = 1;
        }
        return n != 0 ? n : 1;
    }

    @Override
    public final Object dispatchByMode(int mode) {
        // The switch is on mode minus one. So mode 3 returns schema info, 4 a fresh instance, 5 a
        // factory around the default, 6 the default itself and 7 the parser. Any other mode
        // returns null.
        switch (mode - 1) {
            case 2:
                Object[] objArr = new Object[7];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = KindVerifier.INSTANCE;
                objArr[3] = "";
                objArr[4] = "";
                objArr[5] = "";
                objArr[6] = "";
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new AppConfigMessage();
            case 4:
                return new DefaultInstanceFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return ProtoMessageBase.parserFor(AppConfigMessage.class);
            default:
                return null;
        }
    }

    public final boolean hasFlagOne() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasFlagTwo() {
        return (this.bitField & 2) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasFlagFour() {
        return (this.bitField & 4) != 0;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasFlagEight() {
        return (this.bitField & 8) != 0;
    }

    public final String getValue() {
        return this.value;
    }
}
