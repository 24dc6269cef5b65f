/*
 * Tree node holding an arbitrary object. It is serialized by the object itself when that is a
 * ValueSerializer, otherwise by the serializer the provider finds for its runtime class.
 */
package unnamed;

/**
 * Node that wraps an arbitrary POJO value.
 */
public final class PojoNode
    extends BaseSerializer3
{
    private static final long serialVersionUID = 2L;

    public final Object _value;
    
    public PojoNode(Object value) { _value = value; }

	@Override
	public final void serialize(JsonGenerator g, SerializerProvider provider)
	{
        if (_value instanceof ValueSerializer) {
            ((ValueSerializer)_value).writeValue(g, provider);
        } else {
            provider.findValueSerializer(_value.getClass()).serialize(_value, g, provider);
        }
    }

    @Override
    public final int getTypeId() { return 8; }
    @Override
    public final JsonToken getValueToken() { return JsonToken.VALUE_EMBEDDED_OBJECT; }
	
    @Override
	public final boolean equals(Object o)
	{
		if (o == this) return true;
		if (o == null) return false;
		if (o instanceof PojoNode) {
			PojoNode other = (PojoNode) o;
			// Equality and hashCode both go through _value, so they require a non-null wrapped
			// value.
			return _value.equals(other._value);
		}
		return false;
	}

    @Override
    public final int hashCode() { return _value.hashCode(); }
}
