/*
 * serializer() always returns the shared HolderSerializer.INSTANCE, whichever holder it is called
 * on.
 */
package unnamed;

public final class SerializerHolder {
	public ChildSerializer serializer() {
		return HolderSerializer.INSTANCE;
	}
}
