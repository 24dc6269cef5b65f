/*
 * A singleton BaseValue for null: describe yields the text "null", and serializer returns the
 * shared NullValueSerializer.
 */
package unnamed;

public final class NullValue extends BaseValue
{
	public static final NullValue INSTANCE = new NullValue();

	@Override
	public String describe() {
		return "null";
	}

	public ChildSerializer serializer() {
		return NullValueSerializer.INSTANCE;
	}
}
