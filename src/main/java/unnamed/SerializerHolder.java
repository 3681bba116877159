/*
 * Returns the shared DataSerializer.INSTANCE on every call, never a new object.
 */
package unnamed;

public final class SerializerHolder {

    public final ValueSerializer serializer() {
        return DataSerializer.INSTANCE;
    }
}
