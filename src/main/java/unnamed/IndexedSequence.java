/*
 * Walks the items of an ElementArray in order, naming each by its decimal index and resolving
 * names back to items by parsing them.
 */
package unnamed;

final public class IndexedSequence extends TreeDecoder {

    public final ElementArray source;

    public int position;

    public final int count;

    public IndexedSequence(DecoderContext visitor, ElementArray array) {
        super(visitor, null);
        source = array;
        count = source.items.size();
        position = -1;
    }

    @Override
    public Element getItemById(String s) {
        return (Element) source.items.get(Integer.parseInt(s));
    }

    @Override
    public String elementName(ElementDescriptor descriptor, int i) {
        return String.valueOf(i);
    }

    @Override
    public int advance(ElementDescriptor descriptor) {
        int i = this.position;
        // position starts at -1, so with count 3 calls return 0, 1, 2, then -1; an empty array
        // returns -1 at once.
        if (i >= this.count - 1) {
            return -1;
        }
        this.position = i + 1;
        return this.position;
    }

    @Override
    public Element getSource() {
        return this.source;
    }
}
