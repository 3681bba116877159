/*
 * Writes primitive values and objects, each keyed by a FieldKey. Every method returns a
 * PrimitiveWriter so that calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface PrimitiveWriter {
    PrimitiveWriter writeObject(FieldKey writer, Object o) throws IOException;

    PrimitiveWriter writeBoolean(FieldKey writer, boolean b) throws IOException;

    PrimitiveWriter writeInt(FieldKey writer, int value) throws IOException;

    PrimitiveWriter writeDouble(FieldKey writer, double d) throws IOException;

    PrimitiveWriter writeLong(FieldKey writer, long v) throws IOException;
}
