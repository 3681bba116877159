package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The transport runtime's event database (a different store from the measurement EventStore).
 */
public class TransportStore {
    public SQLiteDatabase database;

    public TransportStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs function with the database inside one transaction and returns its result. */
    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
