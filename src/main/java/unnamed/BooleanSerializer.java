/*
 * Serializes Boolean values, for either the primitive or the boxed type. createContextual may swap
 * in a bd instance, and the two write methods map values differently.
 */
package unnamed;

final public class BooleanSerializer extends BaseDialogActivity
	implements ContextualSerializer
{
	/**
	 * Type of serializer instance this is; will be one of
	 * primitive types, or the generic one.
	 */
	public final boolean _forPrimitive;

	private static final long serialVersionUID = 1L;

	public BooleanSerializer(boolean forPrimitive)
	{
		super(forPrimitive ? Boolean.TYPE : Boolean.class);
		_forPrimitive = forPrimitive;
	}

	@Override
    final
	public SerializerBase createContextual(SerializerProvider2 prov,
            gb type)
	{
		// Returns a new bd with the same primitive setting when type info is found and
		// typeInfo.b.a() returns false; otherwise it keeps this instance.
		aq0 typeInfo = kx1.k(prov, type, Boolean.class);
		if (typeInfo != null) {
            if (!typeInfo.b.a()) {
                return new bd(_forPrimitive);
            }
		}
		return this;
	}

	@Override
    final
	public void serialize(Object value, JsonGenerator jgen,
            SerializerProvider2 provider)
	{
		// Any value except Boolean.FALSE, null included, is passed on as 1; Boolean.FALSE gives 0.
		jgen.V(!Boolean.FALSE.equals(value) ? 1 : 0);
	}

	@Override
    final
	public void serializeWithType(Object value, JsonGenerator gen,
			SerializerProvider2 provider, TypeSerializer typeSer)
	{
		// Here only Boolean.TRUE gives true, so null gives false.
		gen.N(Boolean.TRUE.equals(value));
	}
}
