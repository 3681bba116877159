/*
 * Builds immutable hash sets from arrays and drops duplicates through an open-addressing table
 * sized to keep the load at or below 0.7. construct returns an empty set, a singleton or a
 * table-backed set depending on how many distinct elements remain. asList builds its list view on
 * first use and caches it. equals compares cached hash codes to reject two table-backed sets
 * quickly before doing a full comparison.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableUniqueSet<E> extends ImmutableCollection<E> implements Set<E> {
  public static final int DEFAULT_FLAGS;
  public transient ImmutableList cachedList;

  static {
    DEFAULT_FLAGS = 0;
  }

  public static <E> ImmutableUniqueSet<E> ofElements(E e1, E e2, E e3, E e4, E e5, E e6, E... others) {
    int length = others.length + 6;
    Object[] arr = new Object[length];
    arr[0] = e1;
    arr[1] = e2;
    arr[2] = e3;
    arr[3] = e4;
    arr[4] = e5;
    arr[5] = e6;
    System.arraycopy(others, 0, arr, 6, others.length);
    return construct(length, arr);
  }

  /**
   * Returns the smallest power of two, starting from the highest one bit of max(setSize, 2) - 1,
   * whose 0.7 share reaches setSize. For setSize 6 it starts at 4; 2.8 < 6 gives 8, 5.6 < 6 gives
   * 16, and 11.2 stops there, so the result is 16.
   */
  public static int chooseTableSize(int setSize) {
    int maxLoadFactor = Math.max(setSize, 2);
    if (maxLoadFactor < 751619276) {
      int tableSize;
      for (tableSize = Integer.highestOneBit(maxLoadFactor - 1); ((double) tableSize) * 0.7d < ((double) maxLoadFactor); tableSize += tableSize) {
      }
      return tableSize;
    }
    // From 751619276 up the size is capped at 2^30, and sizes at or above 2^30 fail the
    // 'collection too large' check.
    Checks.require("collection too large", maxLoadFactor < 1073741824);
    return 1073741824;
  }

  public static <E> ImmutableUniqueSet<E> copyOf(Set<? extends E> elements) {
    // An existing instance that is not sorted is returned as it is unless l() is true, and sorted
    // sets are always rebuilt from their array.
    if ((elements instanceof ImmutableUniqueSet) && (!(elements instanceof SortedSet))) {
      ImmutableUniqueSet<E> set = (ImmutableUniqueSet) elements;
      if (!set.l()) {
        return set;
      }
    }
    Object[] array = elements.toArray();
    return construct(array.length, array);
  }

  public static <E> SetBuilder<E> builderWithExpectedSize(int expectedSize) {
    AdPolicy.checkNonNegative(expectedSize, "expectedSize");
    SetBuilder<E> setBuilder = new SetBuilder<>(expectedSize);
    setBuilder.contents = new Object[chooseTableSize(expectedSize)];
    return setBuilder;
  }

  /**
   * The caller's array is reused: distinct elements are compacted to its front and the rest is
   * nulled, so the caller must not rely on its contents afterwards.
   */
  public static <E> ImmutableUniqueSet<E> construct(int n, Object... elements) {
    Object o;
    if (n == 0) {
      return RegularImmutableSet.EMPTY;
    }
    if (n == 1) {
      Object obj = elements[0];
      Objects.requireNonNull(obj);
      return new SingletonImmutableSet(obj);
    }
    int tableSize = chooseTableSize(n);
    Object[] table = new Object[tableSize];
    int mask = tableSize - 1;
    int hashCode = 0;
    int uniques = 0;
    for (int i = 0; i < n; i++) {
      Object e = elements[i];
      ArrayChecks.checkElement(i, e);
      int hash = e.hashCode();
      int j = HashUtils.spread(hash);
      // This is linear probing. A slot holding an unequal element sends the search to the next
      // slot, and an equal element is a duplicate that gets skipped. The 0.7 load bound guarantees
      // an empty slot exists.
      while (true) {
        int index = j & mask;
        o = table[index];
        if (o == null) {
          elements[uniques] = e;
          table[index] = e;
          // Summing the hashes of the distinct elements gives the set's hash code, which is passed
          // to RegularImmutableSet.
          hashCode += hash;
          uniques++;
          break;
        } else if (o.equals(e)) {
          break;
        } else {
          j++;
        }
      }
    }
    Arrays.fill(elements, uniques, n, null);
    if (uniques == 1) {
      Object uniqueElement = elements[0];
      Objects.requireNonNull(uniqueElement);
      return new SingletonImmutableSet(uniqueElement);
    } else if (chooseTableSize(uniques) < (tableSize / 2)) {
      return construct(uniques, elements);
    } else {
      int len = elements.length;
      Object[] contents;
      // The array is kept when distinct elements fill at least about three quarters of it. For a
      // length of 10 that means 7 or more, and otherwise it is trimmed to exactly uniques.
      if (!(uniques < (len >> 1) + (len >> 2))) {
        contents = elements;
      } else {
        contents = Arrays.copyOf(elements, uniques);
      }
      return new RegularImmutableSet<>(contents, hashCode, table, mask, uniques);
    }
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    // Different hash codes prove that two table-backed sets are unequal without comparing their
    // elements.
    if ((object instanceof ImmutableUniqueSet) && (this instanceof RegularImmutableSet) && (object instanceof RegularImmutableSet) && hashCode() != object.hashCode()) {
      return false;
    }
    return AnalyticsUtils.setEquals(this, object);
  }

  @Override
  public ImmutableList asList() {
    // This is not synchronized, so concurrent first calls may each build a list, and the last one
    // written is the one cached.
    ImmutableList list = cachedList;
    if (list == null) {
      list = createAsList();
      cachedList = list;
    }
    return list;
  }

  @Override
  public int hashCode() {
    return AnalyticsUtils.setHashCode(this);
  }

  public ImmutableList createAsList() {
    Object[] array = toArray(ImmutableCollection.EMPTY_ARRAY);
    return ImmutableList.y(array.length, array);
  }
}
