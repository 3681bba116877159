/*
 * A record holding timestamp, version and payload, whose single default instance is registered
 * with lp6.s at class load; u answers schema, new-instance and builder requests.
 */
package unnamed;

public final class StatusRecord extends lp6 {
    private static final StatusRecord DEFAULT_INSTANCE;
    private int bitField;
    private long timestamp_;
    private int version_;
    /**
     * The payload starts as the shared uo6.d value instead of null.
     */
    private uo6 payload_ = uo6.d;

    static {
        StatusRecord statusRecord = new StatusRecord();
        DEFAULT_INSTANCE = statusRecord;
        lp6.s(StatusRecord.class, statusRecord);
    }

    @Override
    public final Object u(int i, lp6 other) {
        switch (e30.B(i)) {
            case 2:
                return new lq6(DEFAULT_INSTANCE, "", new Object[]{"", "", or6.b, "", ""});
            case 3:
                return new StatusRecord();
            case 4:
                return new sj6(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
