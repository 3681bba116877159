/*
 * A window of length elements starting at offset inside parent: reads shift the index by offset
 * and share the parent's array, so nested windows collapse onto parent.
 */
package unnamed;

public final class ImmutableSubList extends bf4 {
  public final bf4 parent;
  public final transient int offset;
  public final transient int length;

  public ImmutableSubList(bf4 parent, int offset, int length) {
    super();
    this.parent = parent;
    this.offset = offset;
    this.length = length;
  }

  public final Object[] a() {
    return this.parent.a();
  }

  public final int b() {
    return this.parent.b() + this.offset;
  }

  public final int c() {
    return this.parent.b() + this.offset + this.length;
  }

  public final Object get(int index) {
    bi3.w(index, this.length);
    int i = index + this.offset;
    return this.parent.get(i);
  }

  public final bf4 subList(int fromIndex, int toIndex) {
    bi3.B(fromIndex, toIndex, this.length);
    int i = this.offset;
    // With offset 2, subList(1, 3) becomes parent.subList(3, 5), so no chain of windows builds up.
    return this.parent.subList(fromIndex + i, i + toIndex);
  }

  public final int size() {
    return this.length;
  }
}
