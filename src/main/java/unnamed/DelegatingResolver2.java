/*
 * A serializable ResponseConverter that passes each convert call, with the same context, to its
 * Nullability delegate's resolve, and adds no logic of its own.
 */
package unnamed;

import java.io.Serializable;

public final class DelegatingResolver2 implements ResponseConverter, Serializable
{
    private static final long serialVersionUID = 1L;
    public final Nullability delegate;

    public DelegatingResolver2(Nullability reader)
    {
        delegate = reader;
    }

    @Override
    public final Object convert(DeserializationContext context)
    {
        return delegate.resolve(context);
    }
}
