/*
 * A base value serializer whose typed write ignores the type serializer and calls the plain
 * writeValue, and whose isEmpty always reports false.
 */
package unnamed;

public abstract class BaseSerializer
	implements ValueSerializer
{
	@Override
	public void writeTyped(JsonGenerator gen, SerializerProvider2 provider,
	                       ValueTypeSerializer typeSer) {
		writeValue(gen, provider);
	}

	public boolean isEmpty() {
		return false;
	}
}
