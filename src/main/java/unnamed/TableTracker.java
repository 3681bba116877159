package unnamed;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A Room database's table-change refresh, through Room's public API (kind 23 of TaskDispatcher runs
 * it): Room's triggers flag changed tables in room_table_modification_log, and a refresh reads the
 * flagged table ids, clears the flags and tells the observers of those tables.
 */
public final class TableTracker {
    public final RoomDatabase database;
    /** Held for reading while a refresh reads the log; whoever closes the database takes it for writing. */
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    /** Set by whoever asks for a refresh; a refresh clears it. */
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final SafeIterableMap<InvalidationTracker.Observer, TableObserver> observerMap = new SafeIterableMap<>();
    /** Clears the invalidated flags; made on the first refresh of an open database. */
    public volatile SupportSQLiteStatement cleanupStatement;

    public TableTracker(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Whether the database is open and its log can be read. Opening the database creates the log
     * table, so the cleanup statement is compiled after that.
     */
    public boolean isInitialized() {
        if (!database.isOpen()) {
            return false;
        }
        if (cleanupStatement == null) {
            database.getOpenHelper().getWritableDatabase();
            cleanupStatement = database.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1 ");
        }
        return true;
    }
}
