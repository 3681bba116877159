/*
 * Inside a store transaction, tells whether at least one event row exists for the upload context's
 * backend and priority by joining events to their transport contexts. The answer is a Boolean,
 * returned as the Object that the database function interface requires.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Run in an TransportStore transaction: whether events wait for upload in the given context.
 */
public final class PendingCheck implements DatabaseFunction {
    public final TransportStore store;
    public final UploadContext context;
    public final byte type;

    public PendingCheck(TransportStore store, UploadContext context, byte type) {
        this.store = store;
        this.context = context;
        this.type = type;
    }

    @Override
    public Object apply(Object o) {
        SQLiteDatabase db = (SQLiteDatabase) o;
        // The priority is stored as its numeric code, so it is mapped with PriorityCodes.toValue
        // and bound as a string. LIMIT 1 ends the query at the first match.
        Cursor cursor = db.rawQuery("SELECT 1 FROM events e JOIN transport_contexts c ON e.context_id = c._id"
                + " WHERE c.backend_name = ? AND c.priority = ? LIMIT 1",
                new String[]{context.backendName, String.valueOf(PriorityCodes.toValue(context.priority))});
        try {
            // moveToNext returns true only when a row exists, so an empty result gives false.
            return cursor.moveToNext();
        } finally {
            // The cursor is closed even when moveToNext throws.
            cursor.close();
        }
    }
}
