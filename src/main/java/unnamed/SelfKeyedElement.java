/*
 * A singleton coroutine-context element that returns itself as its own key. fold applies the
 * operation once, with this element. get and minusKey defer to helpers in kotlin.coroutines.e.
 * plus combines this element with another context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class SelfKeyedElement implements CoroutineContext.Element, kotlin.coroutines.f
{
    public static final SelfKeyedElement INSTANCE = new SelfKeyedElement();

    @Override
    public final Object fold(Object obj, Function2 operation)
    {
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext.Element get(kotlin.coroutines.f key)
    {
        return kotlin.coroutines.e.a(this, key);
    }

    @Override
    public final kotlin.coroutines.f getKey()
    {
        return this;
    }

    @Override
    public final CoroutineContext minusKey(kotlin.coroutines.f key)
    {
        return kotlin.coroutines.e.b(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context)
    {
        // Adding kotlin.coroutines.g.a returns this element unchanged. Any other context is folded
        // element by element onto this one through a ContextCombiner.
        if (context == kotlin.coroutines.g.a) {
            return this;
        }
        return (CoroutineContext) context.fold(this, new ContextCombiner(1));
    }
}
