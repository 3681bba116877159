/*
 * Keeps measurement data in a SQLite database of four tables that the helper creates on first
 * open: raw events, default event parameters, an upload queue and backfill jobs. Each caller
 * reaches the database through getDatabase, which asks the helper for a writable handle on every
 * call. storeEvent and scheduleBackfill serialize their parameters into a blob with BatchEntry
 * before inserting a row. loadUploadBatches reads queued rows back into UploadBatch objects,
 * parsing each row's stored header text into a map.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zznm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The measurement database: raw events, default event parameters, the upload queue and backfill jobs. */
public final class EventStore extends BaseHolder {
    public final MeasurementImpl impl;
    private final SQLiteOpenHelper helper;

    public EventStore(MeasurementRuntime runtime, MeasurementImpl impl) {
        super(runtime);
        this.impl = impl;
        // Database version 1 with an empty onUpgrade, so the tables come only from onCreate's
        // create-if-not-exists statements, which run when the database file is first made.
        this.helper = new SQLiteOpenHelper(runtime.context, "google_app_measurement.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists raw_events (app_id text not null, name text not null, timestamp integer not null, data blob)");
                db.execSQL("create table if not exists default_event_params (app_id text primary key, parameters blob not null)");
                // retry_count and last_upload_timestamp default to 0, so a row inserted without
                // them starts as never retried and never uploaded.
                db.execSQL("create table if not exists upload_queue (app_id text not null, measurement_batch blob not null, upload_uri text not null,"
                        + " upload_headers text, upload_type integer not null, creation_timestamp integer not null,"
                        + " retry_count integer not null default 0, last_upload_timestamp integer not null default 0)");
                db.execSQL("create table if not exists backfill_jobs (app_id text not null, timestamp integer not null, origin text, parameters blob)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void checkOnWorkerThread() {
        impl.worker().checkOnWorkerThread();
    }

    public void checkActive() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** The first column of the query's first row, or defaultValue when there is no row. */
    public long queryLong(String sql, String[] args, long defaultValue) {
        // try-with-resources closes the cursor even when getLong throws.
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : defaultValue;
        }
    }

    public void storeEvent(String appId, zzba event) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.a);
        values.put("timestamp", event.d);
        // The data blob repeats the event name and timestamp alongside the parameters, serialized
        // through BatchEntry.
        values.put("data", BatchEntry.fromParams(event.a, event.d, event.b).toByteArray());
        getDatabase().insert("raw_events", null, values);
    }

    /** Queues a backfill of the app's events from timestamp on, with the given parameters. */
    public void scheduleBackfill(String appId, long timestamp, String origin, Bundle params) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("timestamp", timestamp);
        values.put("origin", origin);
        // A backfill carries no event name, so the parameter blob is built with an empty name and
        // the job's timestamp.
        values.put("parameters", BatchEntry.fromParams("", timestamp, params).toByteArray());
        getDatabase().insert("backfill_jobs", null, values);
    }

    /** Up to limit queued batches of the app, oldest first, of the upload types options names (all when none). */
    public List<UploadBatch> loadUploadBatches(String appId, zznm options, int limit) {
        List<UploadBatch> batches = new ArrayList<>();
        try (Cursor cursor = getDatabase().rawQuery("select rowid, measurement_batch, upload_uri, upload_headers, upload_type, creation_timestamp,"
                + " retry_count, last_upload_timestamp from upload_queue where app_id=? order by rowid",
                new String[] { appId })) {
            // A negative limit means no cap. The size check runs before moveToNext, so no further
            // row is read once the cap is hit; with limit 2, reading stops after two kept rows
            // even when more match.
            while ((limit < 0 || batches.size() < limit) && cursor.moveToNext()) {
                int uploadType = cursor.getInt(4);
                // A null options, a null type list or an empty one keeps every upload type; rows
                // of other types are skipped and do not count toward the limit.
                if (options != null && options.a != null && !options.a.isEmpty() && !options.a.contains(uploadType)) {
                    continue;
                }
                Map<String, String> headers = new HashMap<>();
                String text = cursor.getString(3);
                if (text != null) {
                    // Headers are stored one key=value per line, split on LF or CRLF at the first
                    // '=': "a=b=c" gives key "a" and value "b=c". Lines with no '=' or a leading
                    // '=' are dropped, and a repeated key keeps its last value.
                    for (String line : text.split("\r?\n")) {
                        int eq = line.indexOf('=');
                        if (eq > 0) {
                            headers.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                }
                // Column indexes follow the select list: 0 rowid, 1 batch blob, 2 uri, 5 creation
                // time, 6 retry count, 7 last upload time.
                batches.add(new UploadBatch(cursor.getLong(0), new EventSource(cursor.getBlob(1)), cursor.getString(2), headers,
                        new UploadConfig(uploadType), cursor.getLong(5), cursor.getInt(6), cursor.getLong(7)));
            }
        }
        return batches;
    }
}
