/*
 * Message type with two boolean fields and a bit field, whose single static instance is created at
 * class load and registered with MessageBase as the default for ProtoRecord.
 */
package unnamed;

public final class ProtoRecord extends MessageBase {
    private static final ProtoRecord DEFAULT_INSTANCE;

    private int bitField;
    private boolean flagOne;
    private boolean flagTwo;

    static {
        DEFAULT_INSTANCE = new ProtoRecord();
        MessageBase.registerDefault(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    @Override 
    public final Object dynamicMethod(int i) {
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoRecord();
            }
            Object[] objects = {"", "", ""};
            return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
