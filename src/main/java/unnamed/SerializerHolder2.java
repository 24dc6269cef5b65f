/*
 * Hands out the single shared HeldSerializer.INSTANCE on every serializer() call.
 */
package unnamed;

public final class SerializerHolder2 {
    public final ChildSerializer serializer() {
        return HeldSerializer.INSTANCE;
    }
}
