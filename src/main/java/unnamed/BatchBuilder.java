package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** Builds a changed copy of a BatchProto: copyOnWrite before each change, build for the result. */
public final class BatchBuilder {
    public BatchProto instance;
    private boolean built;

    public BatchBuilder(BatchProto instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public BatchProto build() {
        built = true;
        return instance;
    }

    /** Adds the events of the serialized batch; bytes that are not a batch throw ProtoParseException. */
    BatchBuilder mergeFrom(byte[] data) throws ProtoParseException {
        copyOnWrite();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int count = in.readInt();
            if (count < 0) {
                throw new ProtoParseException("Negative event count.");
            }
            for (int i = 0; i < count; i++) {
                instance.entries.add(BatchEntry.readFrom(in));
            }
            if (in.available() > 0) {
                throw new ProtoParseException("Trailing bytes after the batch.");
            }
            return this;
        } catch (ProtoParseException ex) {
            throw ex;
        } catch (IOException ex) {
            throw new ProtoParseException("Truncated batch: " + ex.getMessage());
        }
    }
}
