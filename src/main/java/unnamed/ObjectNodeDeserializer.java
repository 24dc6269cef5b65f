/*
 * Builds JsonObjectNode trees from a JsonReader, using the node factory held by the
 * deserialization context. e makes a new node and accepts a reader positioned at an object start,
 * at a field name or at an end-object. f fills an existing node, and l0 copies the deserializer
 * with new flags.
 */
package unnamed;

public final class ObjectNodeDeserializer extends BaseNodeDeserializer
{
	private static final long serialVersionUID = 1L;

    public static final ObjectNodeDeserializer INSTANCE = new ObjectNodeDeserializer(JsonObjectNode.class, Boolean.TRUE);

    @Override
    public final Object e(JsonReader p, DeserializationContext ctxt)
    {
      NodeFactory nodeFactory = ctxt.d.p;
      if (p.isExpectedStartObjectToken()) {
        JsonObjectNode node = new JsonObjectNode(nodeFactory);
        n0(p, ctxt, nodeFactory, new Selection(0, '\000'), node);
        return node;
      }
      // A reader already past the opening brace sits on a field name, and the node returned by o0
      // is the result.
      if (p.hasToken(JsonTokenType.FIELD_NAME)) {
        return o0(p, ctxt, nodeFactory, new Selection(0, '\000'));
      }
      // Any other token goes to ctxt.X, and this path never returns a node.
      if (!p.hasToken(JsonTokenType.END_OBJECT)) {
        ctxt.X(JsonObjectNode.class, p);
        throw null;
      }
      // END_OBJECT here means an empty object, so an empty node is returned.
      return new JsonObjectNode(nodeFactory);
    }

    @Override
    public final Object f(JsonReader p, DeserializationContext ctxt, Object result)
    {
      JsonObjectNode obj = (JsonObjectNode)result;
      // Unlike e, merging does not accept END_OBJECT; only an object start or a field name gets
      // through.
      if (!p.isExpectedStartObjectToken() && !p.hasToken(JsonTokenType.FIELD_NAME)) {
        ctxt.X(JsonObjectNode.class, p);
        throw null;
      }
      return (JsonObjectNode)w0(p, ctxt, obj, new Selection(0, '\000'));
    }

    public ObjectNodeDeserializer(BaseNodeDeserializer src, boolean u, boolean emptyIsNull)
	{
		super(src, u, emptyIsNull);
	}

	public ObjectNodeDeserializer(Class<?> vc, Boolean unwrapSingle)
	{
		super(vc, unwrapSingle);
	}

    @Override
    public final Nullability l0(boolean essentialForDeser, boolean alwaysNonNull)
	{
		return new ObjectNodeDeserializer(this, essentialForDeser, alwaysNonNull);
	}

}
