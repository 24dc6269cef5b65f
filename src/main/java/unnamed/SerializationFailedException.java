/*
 * ReadException subtype tied to a DeserializationContext, which getProcessor and getContext both
 * return from the inherited context field. The second constructor passes a message, location and
 * cause up instead of a context.
 */
package unnamed;

public class SerializationFailedException extends ReadException {
    private static final long serialVersionUID = 2;

    public SerializationFailedException(DeserializationContext context, String msg) {
        super(context, msg);
    }

    @Override
    public final Object getProcessor() {
        return this.context;
    }

    @Override
    public final DeserializationContext getContext() {
        return this.context;
    }

    public SerializationFailedException(String msg, SourceLocation location, Throwable t) {
        super(msg, location, t);
    }
}
