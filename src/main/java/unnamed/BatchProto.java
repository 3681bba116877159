/*
 * Keeps a batch's events in order and serializes them as a four-byte count followed by each
 * entry's bytes, the layout BatchBuilder.mergeFrom reads back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A measurement batch: its events, in order. */
public final class BatchProto {
    final List<BatchEntry> entries = new ArrayList<>();

    public static BatchBuilder newBuilder() {
        return new BatchBuilder(new BatchProto());
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus one.
     */
    public BatchEntry getEntry(int index) {
        return entries.get(index);
    }

    public void setEntry(int index, BatchEntry entry) {
        entries.set(index, entry);
    }

    BatchProto copy() {
        BatchProto batch = new BatchProto();
        // Copies only the list: both batches share the same BatchEntry objects, so changing an
        // entry in place shows in both.
        batch.entries.addAll(entries);
        return batch;
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(entries.size());
            for (BatchEntry entry : entries) {
                entry.writeTo(out);
            }
            return bytes.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
