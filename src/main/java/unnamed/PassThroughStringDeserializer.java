/*
 * Returns key text unchanged as the parsed value. STRING and OBJECT are shared instances for the
 * String and Object target types.
 */
package unnamed;

public final class PassThroughStringDeserializer extends KeyParserBase
{
private static final long serialVersionUID = 1L;

    public final static PassThroughStringDeserializer STRING = new PassThroughStringDeserializer(String.class);

    public final static PassThroughStringDeserializer OBJECT = new PassThroughStringDeserializer(Object.class);

    public PassThroughStringDeserializer(Class<?> cls)
    {
        super(-1, cls, null);
    }

    // The text is returned unchanged.
    @Override
    public final Object parse(ParseContext ctxt, String jp) {
        return jp;
    }
}
