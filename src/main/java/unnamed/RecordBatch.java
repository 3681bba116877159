package unnamed;

import android.content.ContentValues;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows to write in one go.
 */
public final class RecordBatch {
    public final List<ContentValues> rows = new ArrayList<>();
}
