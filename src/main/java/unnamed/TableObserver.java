package unnamed;

import androidx.room.InvalidationTracker;

import java.util.HashSet;
import java.util.Set;

/** An observer of some tables of a TableTracker, with the tables' ids in the modification log. */
public final class TableObserver {
    public final InvalidationTracker.Observer observer;
    public final int[] tableIds;
    public final String[] tableNames;

    public TableObserver(InvalidationTracker.Observer observer, int[] tableIds, String[] tableNames) {
        this.observer = observer;
        this.tableIds = tableIds;
        this.tableNames = tableNames;
    }

    /** Tells the observer which of its tables are among the invalidated ids, when any are. */
    public void notifyByTableInvalidStatus(Set<Integer> invalidatedTableIds) {
        Set<String> invalidated = new HashSet<>();
        for (int i = 0; i < tableIds.length; i++) {
            if (invalidatedTableIds.contains(tableIds[i])) {
                invalidated.add(tableNames[i]);
            }
        }
        if (!invalidated.isEmpty()) {
            observer.onInvalidated(invalidated);
        }
    }
}
