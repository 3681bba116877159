/*
 * A record with status, id, key and config fields. Setters write a field and mark it in bitField,
 * and newBuilder starts from the registered default instance.
 */
package unnamed;

import java.util.Objects;

public final class SettingsRecord extends lp6 {
    private static final SettingsRecord DEFAULT_INSTANCE;
    /**
     * Presence mask: status sets bit 1, id bit 2 and config bit 8; none of these setters sets bit
     * 4.
     */
    private int bitField;
    private int status_;
    private String id_ = "";
    private String key_ = "";
    private nt5 config_;

    static {
        SettingsRecord settingsRecord = new SettingsRecord();
        DEFAULT_INSTANCE = settingsRecord;
        lp6.s(SettingsRecord.class, settingsRecord);
    }

    public static ot5 newBuilder() {
        return (ot5) DEFAULT_INSTANCE.o();
    }

    public final void setConfig(nt5 config) {
        this.config_ = config;
        this.bitField |= 8;
    }

    public final void setStatus(int status) {
        this.status_ = status;
        this.bitField = 1 | this.bitField;
    }

    @Override
    public final Object u(int i, lp6 other) {
        switch (e30.B(i)) {
            case 2:
                return new lq6(DEFAULT_INSTANCE, "", new Object[]{"", "", rz3.A, "", "", ""});
            case 3:
                return new SettingsRecord();
            case 4:
                return new ot5(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final void setId(String id) {
        // A null id throws before the bit or the field changes, leaving the record untouched.
        Objects.requireNonNull(id);
        this.bitField |= 2;
        this.id_ = id;
    }
}
