/*
 * A marker type with one shared instance, where every instance compares equal to another and
 * hashes to 0, so equality never depends on identity.
 */
package unnamed;

public final class SingletonMarker {
  public static final SingletonMarker INSTANCE = new SingletonMarker();

  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    SingletonMarker marker = (SingletonMarker) other;
    return true;
  }

  public final int hashCode() {
    return 0;
  }
}
