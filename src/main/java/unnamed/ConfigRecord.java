/*
 * A message-style record whose setters write a field and set a presence bit. A single default
 * instance is registered through lp6.s when the class loads. Builders come from that default
 * instance via o(), and u dispatches framework requests such as memo state, schema info, new
 * instances and builders.
 */
package unnamed;

import java.util.Objects;

public final class ConfigRecord extends lp6 {
    private static final ConfigRecord DEFAULT_INSTANCE;
    /**
     * Presence mask: version sets bit 1, name bit 2, params bit 4 and kind bit 64. Bits are only
     * ever added and never cleared.
     */
    private int bitField;
    private int count_;
    private int kind_;
    private int version_;
    private String name_ = "";
    private pp6 tags_ = mp6.g;
    private String label_ = "";
    private fs6 metadata_;
    private ds6 params_;
    private sp6 items_ = kq6.g;
    private byte memoized = 2;

    static {
        ConfigRecord configRecord = new ConfigRecord();
        DEFAULT_INSTANCE = configRecord;
        lp6.s(ConfigRecord.class, configRecord);
    }

    public static os6 newBuilder() {
        return (os6) DEFAULT_INSTANCE.o();
    }

    public final void setVersion(int version) {
        this.bitField |= 1;
        this.version_ = version;
    }

    public final void setName(String name) {
        Objects.requireNonNull(name);
        this.bitField |= 2;
        this.name_ = name;
    }

    public final void setMetadata(ds6 params) {
        this.params_ = params;
        this.bitField |= 4;
    }

    /**
     * When the list's c flag is false, the list is first replaced by q called with double the
     * current size, so 3 items give q(6). The item is then added to that replacement.
     */
    public final void addItem(String item) {
        Objects.requireNonNull(item);
        sp6 items = this.items_;
        if (!((mo6) items).c) {
            int size = items.size();
            items = items.q(size + size);
            this.items_ = items;
        }
        items.add(item);
    }

    public final int getItemCount() {
        return this.items_.size();
    }

    public final void setKind(int kind) {
        // The kind is stored one lower than given, so setKind(1) keeps 0.
        this.kind_ = kind - 1;
        this.bitField |= 64;
    }

    @Override
    public final Object u(int i, lp6 other) {
        switch (e30.B(i)) {
            case 0:
                return Byte.valueOf(this.memoized);
            case 1:
                this.memoized = other == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                return new lq6(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", or6.m, ""});
            case 3:
                return new ConfigRecord();
            case 4:
                return new os6(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final String getName() {
        return this.name_;
    }
}
