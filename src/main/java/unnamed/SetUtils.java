/*
 * Builds insertion-ordered sets from varargs, or from an existing set plus an iterable, returning
 * a new set.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetUtils extends SetsBase {
    public static Set setOf(Object... elements) {
        // 0 elements give the shared empty set and 1 a singleton. More elements give a
        // LinkedHashSet where duplicates collapse to their first position.
        int size=elements.length;
        if(size==0)
            return  EmptySetHolder.INSTANCE;
        if(size!=1){
            LinkedHashSet answer = new LinkedHashSet(CollectionSizing.mapCapacity(elements.length));
            ArrayCollections.addAllTo(elements, answer);
            return answer;
        }
        return SetsBase.singletonSet(elements[0]);

    }

    public static LinkedHashSet plusElements(Set set, Iterable iterable) {
        Integer num = null ;
        if (iterable instanceof Collection) {
            num =((Collection)iterable).size();
        }

        int i = set.size();
        // Example: a set of 3 plus a list of 4 sizes for 7. A set of 3 plus a non-Collection
        // iterable sizes for 6.
        int intValue = num != null ? set.size() + num.intValue() : i * 2;
        LinkedHashSet linkedHashSet = new LinkedHashSet(CollectionSizing.mapCapacity(intValue));
        // Copies set into a fresh set, so the original set is not changed.
        linkedHashSet.addAll((Collection) set);
        IterableCollections.addAllTo(iterable, linkedHashSet);
        return linkedHashSet;
    }
}
