/*
 * Message class holding four cj3 lists, a bit field and a boolean. Its s method answers numbered
 * requests from ii3 with an lk3 schema, a new instance, an ld6 over the default, the default
 * itself, or the result of m. The getters return the stored objects without copying them. The
 * static block creates the default instance and registers it through ii3.o.
 */
package unnamed;

import java.util.List;

public final class ProtoListMessage extends ii3 {
    private int bitField;
    private cj3 firstList = jk3.g;
    /**
     * All four lists start as the same jk3.g object, because each initializer reads the field set
     * just before it.
     */
    private cj3 secondList = firstList;
    private cj3 thirdList = secondList;
    private boolean flag;
    private cj3 lastList = thirdList;
    private static final ProtoListMessage DEFAULT_INSTANCE;

    @Override
    public final Object s(final int methodId) {
        // methodId 3 through 7 map to cases 2 through 6; methodId 1, 2 and any other value return
        // null.
        switch (methodId - 1) {
            case 2: {
                Object[] objectInfoFields = {"", "", hl6.class, "", om6.class, "", jp6.class, "", "", hl6.class};
                final ProtoListMessage definstance = ProtoListMessage.DEFAULT_INSTANCE;
                return new lk3(definstance, "", objectInfoFields);
            }
            case 3: {
                return new ProtoListMessage();
            }
            case 4: {
                return new ld6(ProtoListMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoListMessage.DEFAULT_INSTANCE;
            }
            case 6: {
                return m(ProtoListMessage.class);
            }
            default: {
                return null;
            }
        }
    }

    public static ProtoListMessage getDefaultInstance() {
        return ProtoListMessage.DEFAULT_INSTANCE;
    }

    /**
     * Hands back the stored cj3 itself, typed as List, so callers get the field's own object.
     */
    public final List getFirstList() {
        return this.firstList;
    }

    public final List getSecondList() {
        return this.secondList;
    }

    public final List getThirdList() {
        return this.thirdList;
    }

    /**
     * Tests only bit 0 of bitField; for example a bitField of 2 gives false and 3 gives true.
     */
    public final boolean hasFirstBit() {
        return (this.bitField & 0x1) != 0x0;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final cj3 getLastList() {
        return this.lastList;
    }

    static {
        DEFAULT_INSTANCE = new ProtoListMessage();
        ii3.o(ProtoListMessage.class, ProtoListMessage.DEFAULT_INSTANCE);
    }
}
