/*
 * Returns the shared ot1.a instance as the g61 serializer.
 */
package unnamed;

public final class pt1 {
    public final g61 serializer() {
        return ot1.a;
    }
}
