/*
 * A record type like the others here: one default instance registered through lp6.s, with u
 * answering schema, new-instance and builder requests.
 */
package unnamed;

public final class ReportRecord extends lp6 {
    private static final ReportRecord DEFAULT_INSTANCE;
    private int bitField;
    private et6 header_;
    private String title_ = "";
    private String description_ = "";
    private sp6 events_;
    private sp6 sessions_;
    private sp6 errors_;
    private int version_;
    private String footer_;

    static {
        ReportRecord reportRecord = new ReportRecord();
        DEFAULT_INSTANCE = reportRecord;
        lp6.s(ReportRecord.class, reportRecord);
    }

    {
        // The three list fields all start as the same kq6.g value, version starts at -1 rather
        // than 0, and footer starts empty.
        events_ = kq6.g;
        sessions_ = events_;
        errors_ = sessions_;
        version_ = -1;
        footer_ = "";
    }

    @Override
    public final Object u(int i, lp6 other) {
        // Any other request code returns null.
        switch (e30.B(i)) {
            case 2:
                return new lq6(DEFAULT_INSTANCE, "", new Object[]{"", "", "", gt6.class, "", kt6.class, "", "", "", st6.class, "", ""});
            case 3:
                return new ReportRecord();
            case 4:
                return new it6(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
