package unnamed;

/** The registry entry of one config field. */
public final class FieldEntry {
    public final ProtoField field;

    public FieldEntry(ProtoField field) {
        this.field = field;
    }
}
