/*
 * Wraps one of four resources in a single Closeable, with kind naming which one: an SQLiteDatabase
 * (0), an SQLiteProgram (1), a ByteBuffer duplicate (2) or an Inflater created with nowrap true
 * (3). close picks the matching release by kind. Every other method casts handle to the type it
 * needs, so it must only be called on a wrapper of that kind, or a ClassCastException results. The
 * database methods forward transactions, SQL and queries, the program methods forward parameter
 * binding, and read and position2 serve the buffer kind.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

public class ResourceWrapper implements Closeable {
    // kind: 0 database, 1 program, 2 byte buffer, 3 inflater
    public final byte kind;
    public final Object handle;
    public static final String[] EMPTY_ARGS;

    public ResourceWrapper() {
        kind = 3;
        handle = new Inflater(true);
    }

    public ResourceWrapper(final ByteBuffer buffer) {
        kind = 2;
        // duplicate shares the bytes but gives this wrapper its own position and limit, so reads
        // here do not move the caller's buffer.
        handle = buffer.duplicate();
    }

    @Override
    public final void close() {
        final byte kind = this.kind;
        final Object handle = this.handle;
        // Kind 2 needs no release; any kind other than 0, 1 or 2 is treated as an Inflater and
        // ended.
        switch (kind) {
            case 0: {
                ((SQLiteDatabase) handle).close();
                return;
            }
            case 1: {
            		((SQLiteProgram) handle).close();
                return;
            }
            case 2: {
                return;
            }
            default: {
                ((Inflater) handle).end();
            }
        }
    }

    public void beginTransaction2() {
        ((SQLiteDatabase) handle).beginTransaction();
    }

    public void bindBlob2(final int n, final byte[] array) {
        ((SQLiteProgram) handle).bindBlob(n, array);
    }

    public void bindLong2(final int n, final long n2) {
        ((SQLiteProgram) handle).bindLong(n, n2);
    }

    public void bindNull2(final int n) {
        ((SQLiteProgram) handle).bindNull(n);
    }

    public void bindString2(final int n, final String s) {
        ((SQLiteProgram) handle).bindString(n, s);
    }

    public void endTransaction2() {
        ((SQLiteDatabase) handle).endTransaction();
    }

    public void execSql(final String s) {
        ((SQLiteDatabase) handle).execSQL(s);
    }

    public Cursor rawQuery(final ce2 ce2) {
        final pr0 e = new pr0(ce2);
        // Builds the cursor through a pr0 factory made from ce2, with ce2.f() as the SQL and an
        // empty argument array; the null last argument leaves the edit table unset.
        return ((SQLiteDatabase) handle).rawQueryWithFactory(e, ce2.f(), ResourceWrapper.EMPTY_ARGS, null);
    }

    public Cursor queryString(final String s) {
        // Wraps the plain SQL string in an i8 so it follows the same path as rawQuery.
        return this.rawQuery(new i8(s, (byte) 4));
    }

    public void setTransactionSuccessful2() {
        ((SQLiteDatabase) handle).setTransactionSuccessful();
    }

    private final void reset() {
    }

    public int read(final ByteBuffer byteBuffer) {
        final ByteBuffer byteBuffer2 = (ByteBuffer) handle;
        // Returns -1 only when the wrapped buffer is used up and the destination still has room; a
        // full destination yields 0 even at the end.
        if (byteBuffer2.remaining() == 0 && byteBuffer.remaining() > 0) {
            return -1;
        }
        // Copies as many bytes as both buffers allow; for example, with 10 bytes left here and 4
        // free in the destination, it copies 4 and leaves 6.
        final int min = Math.min(byteBuffer.remaining(), byteBuffer2.remaining());
        final byte[] dst = new byte[min];
        byteBuffer2.get(dst);
        byteBuffer.put(dst);
        return min;
    }

    public long position2() {
        // Counts from the original buffer's position at construction, because duplicate keeps that
        // position.
        return ((ByteBuffer) handle).position();
    }

    static {
        EMPTY_ARGS = new String[0];
    }

    /**
     * kind is stored as given and must match the handle: 0 for an SQLiteDatabase, 1 for an
     * SQLiteProgram.
     */
    public ResourceWrapper(final SQLiteClosable handle, byte kind) {
        this.kind = kind;
        this.handle = handle;
    }
}
