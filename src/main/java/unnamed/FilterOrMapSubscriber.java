/*
 * One conditional subscriber class covering two operators. Mode 0 filters items with a
 * CounterPredicate, and other modes map them with a MapperFunction. Items normally arrive through
 * onNext or tryOnNext. When sourceMode is nonzero, those methods forward null downstream and the
 * real work happens in poll, which pulls from the fused queue. An exception from the operator
 * inside onNext or tryOnNext goes to fail and stops handling of that item. In poll it propagates
 * to the caller.
 */
package unnamed;

public final class FilterOrMapSubscriber extends ConditionalSubscriberBase
{
    public final int mode;
    public final Object operator;

    public FilterOrMapSubscriber(ConditionalSubscriber actual, Object operator, int mode)
    {
        super(actual);
        this.mode = mode;
        this.operator = operator;
    }

    @Override
    public final void onNext(Object obj)
    {
        int i = mode;

        switch (i)
        {
            case 0:
                // A rejected item is replaced by requesting one more from upstream, so demand is
                // kept. For example, after request(3) with one item filtered out, a fourth item is
                // requested.
                if (!tryOnNext(obj))
                    upstream.request(1L);
                return;
            default:
                // Once done, later items are ignored.
                if (done)
                    return;

                if (sourceMode != 0)
                    downstream.onNext(null);
                else
                {
                    Object apply;
                    try
                    {
                        apply = ((MapperFunction)operator).apply(obj);
                        // If requireNonNull throws on a null result, the same catch routes it to
                        // fail.
                        ActivityUtils.requireNonNull(apply, "The mapper function returned a null value.");
                    }
                    catch (Throwable e)
                    {
                        fail(e);
                        return;
                    }
                    downstream.onNext(apply);
                }

                return;
        }
    }

    @Override
    public final boolean tryOnNext(Object obj)
    {
        int i = mode;

        boolean filterMode = false;
        switch (i)
        {
            case 0:
                if (!done)
                {
                    if (sourceMode != 0)
                        return downstream.tryOnNext(null);

                    boolean test;
                    try
                    {
                        test = ((CounterPredicate)operator).test(obj);
                    }
                    catch (Throwable e)
                    {
                        fail(e);
                        // Returning true after a failure keeps onNext from calling request(1) for
                        // that item.
                        return true;
                    }

                    // A failed test, or a subscriber already done, leaves the result false, which
                    // makes onNext request a replacement.
                    if (test)
                        return downstream.tryOnNext(obj);
                }
                break;

            default:
                if (!done)
                {
                    Object apply;
                    try
                    {
                        apply = ((MapperFunction)operator).apply(obj);
                        ActivityUtils.requireNonNull(apply, "The mapper function returned a null value.");
                    }
                    catch (Throwable e)
                    {
                        fail(e);
                        return true;
                    }

                    // In map mode the result is whatever downstream reports, and it is false once
                    // done.
                    filterMode = downstream.tryOnNext(apply);
                }

        }
        return filterMode;
    }

    @Override
    public final Object poll()
    {
        int i = mode;
        Object op = operator;
        Object result = null;
        switch (i)
        {
            case 0:
                OfferQueue offerQueue = queue;
                CounterPredicate counterPredicate = (CounterPredicate)op;

                Object item;
                while (true)
                {
                    // An empty queue returns null. Rejected items are skipped in a loop, and when
                    // sourceMode is 2 each rejection requests one more item from the queue.
                    item = offerQueue.poll();
                    if (item == null)
                    {
                        result = null;
                        break;
                    }
                    if (counterPredicate.test(item))
                    {
                        result = item;
                        break;
                    }
                    if (sourceMode == 2)
                        offerQueue.request(1L);
                }

                return result;

            default:
                // A null item from the queue yields null without calling the mapper. Mapper
                // exceptions here are not caught.
                Object obj = queue.poll();
                MapperFunction mapper;
                if (obj != null)
                {
                    mapper = (MapperFunction)op;
                    result = mapper.apply(obj);
                    ActivityUtils.requireNonNull(result, "The mapper function returned a null value.");
                }
                return result;
        }

    }
}
