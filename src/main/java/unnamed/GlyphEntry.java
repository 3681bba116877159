package unnamed;

/**
 * One emoji sequence's metadata. Bits 0-1 of flags cache whether the font has its glyph.
 */
public final class GlyphEntry {
    public int flags;
    public final FlatTable table;

    public GlyphEntry(FlatTable table) {
        this.table = table;
    }

    public FlatTable metadata() {
        return table;
    }
}
