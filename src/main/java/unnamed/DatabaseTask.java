/*
 * Writes each row of a RecordBatch into one SQLite table, one insert or replace call per row, in
 * the order the batch holds them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Kind 21: inserts a batch's rows into the named table (replacing rows that clash when flag is set).
 */
public final class DatabaseTask implements Runnable {
    public final SQLiteDatabase database;
    public final String table;
    public final RecordBatch batch;
    public final boolean replace;
    public final byte type;

    public DatabaseTask(SQLiteDatabase database, String table, RecordBatch batch, boolean replace, byte type) {
        this.database = database;
        this.table = table;
        this.batch = batch;
        this.replace = replace;
        this.type = type;
    }

    @Override
    public void run() {
        // Each row is its own statement with no transaction around the loop; a row that fails
        // gives -1 from insert or replace, which is ignored, and the loop goes on.
        for (ContentValues row : batch.rows) {
            if (replace) {
                // INSERT OR REPLACE deletes a row that clashes on a unique or primary key, then
                // inserts this one.
                database.replace(table, null, row);
            } else {
                database.insert(table, null, row);
            }
        }
    }
}
