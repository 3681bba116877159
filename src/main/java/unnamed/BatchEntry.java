/*
 * Holds one event with a name, two timestamps and string parameters, and turns it to and from
 * bytes with DataOutputStream and DataInputStream. writeTo and readFrom use the same field order,
 * so readFrom reads back what writeTo wrote, and BatchProto chains entries with them. fromParams
 * turns every Bundle value into its String.valueOf text, and copy gives an entry with its own
 * parameter map.
 */
package unnamed;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One event of a measurement batch: name, time, upload time and its parameters as text. */
public final class BatchEntry {
    public String name = "";
    public long timestamp;
    public long uploadTimestamp;
    /**
     * LinkedHashMap keeps insertion order, so serialized parameters follow the order their keys
     * were added.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public static BatchEntry fromParams(String name, long timestamp, Bundle bundle) {
        BatchEntry entry = new BatchEntry();
        // A null name becomes empty, since writeUTF would throw on null.
        entry.name = name != null ? name : "";
        entry.timestamp = timestamp;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                entry.params.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return entry;
    }

    public void setUploadTimestamp(long millis) {
        this.uploadTimestamp = millis;
    }

    public EntryBuilder toBuilder() {
        return new EntryBuilder(copy());
    }

    BatchEntry copy() {
        BatchEntry entry = new BatchEntry();
        entry.name = name;
        entry.timestamp = timestamp;
        entry.uploadTimestamp = uploadTimestamp;
        entry.params.putAll(params);
        return entry;
    }

    void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeLong(timestamp);
        out.writeLong(uploadTimestamp);
        out.writeInt(params.size());
        for (Map.Entry<String, String> param : params.entrySet()) {
            out.writeUTF(param.getKey());
            out.writeUTF(param.getValue());
        }
    }

    static BatchEntry readFrom(DataInputStream in) throws IOException {
        BatchEntry entry = new BatchEntry();
        entry.name = in.readUTF();
        entry.timestamp = in.readLong();
        entry.uploadTimestamp = in.readLong();
        int count = in.readInt();
        // Rejects a negative count as malformed input rather than silently reading zero
        // parameters.
        if (count < 0) {
            throw new ProtoParseException("Negative parameter count.");
        }
        for (int i = 0; i < count; i++) {
            entry.params.put(in.readUTF(), in.readUTF());
        }
        return entry;
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            writeTo(new DataOutputStream(bytes));
            return bytes.toByteArray();
        } catch (IOException ex) {
            // writeUTF throws UTFDataFormatException for a string over 65535 encoded bytes; that
            // and any other IOException come out as IllegalStateException.
            throw new IllegalStateException(ex);
        }
    }
}
