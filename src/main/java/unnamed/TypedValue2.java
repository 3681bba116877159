/*
 * Holds a named value as either text (kind 1) or a handle (kind 2), and the constructor used sets
 * the kind and leaves the other field null.
 */
package unnamed;

public final class TypedValue2 {
  public final byte kind;
  public final String name;
  public final String text;
  public final Handle handle;

  public TypedValue2(String name, String text) {
    this.kind = 1;
    this.name = name;
    this.text = text;
    this.handle = null;
  }

  public TypedValue2(String name, Handle handle) {
    this.kind = 2;
    this.name = name;
    this.text = null;
    this.handle = handle;
  }
}
