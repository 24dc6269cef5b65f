/*
 * Reads a JSON value into a StringBuffer: textual values are wrapped directly, other tokens go to
 * the base reader, and the empty value is a new empty buffer.
 */
package unnamed;

public final class StringBufferDeserializer extends BaseStringReader
{
	public StringBufferDeserializer(Class<?> cls) { super(cls); }

	@Override
	public final Object deserialize(JsonReader p, DeserializationContext ctxt) {
		String str = p.getValueAsString();
		if (str != null) {
			return new StringBuffer(str);
		}
		return super.deserialize(p, ctxt);
	}
	
	@Override
	public final Object getEmptyValue(DeserializationContext ctxt) {
		return new StringBuffer();
	}

	@Override
	public final Object fromString(DeserializationContext ctxt, String value) {
		return new StringBuffer(value);
	}

	@Override
	public final int getValueKind() {
		return 10;
	}
}
