/*
 * Adapts several kinds of source into a subscription for an Event, chosen by kind at subscribe
 * time. Kind 0 wraps an EventSource in a subscriber picked by strategy, kind 1 streams an array,
 * and kind 2 streams a List through emitIterator. Kind 3 and every other value adapt another
 * subscribable source through a wrapper.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class FlowableSource extends Scheduler {
    public final int kind;
    public final Object source;
    /**
     * Only this constructor fixes kind to 2, so a List source always takes the iterator path.
     */
    public FlowableSource(List list) {
        this.kind = 2;
        this.source = (List) list;
    }

    public FlowableSource(Object other, int kind) {
        this.kind = kind;
        this.source = other;
    }

    /**
     * hasNext is probed once before subscribing. A failing probe rethrows fatal errors and sends
     * the rest to the event as an error, and an empty iterator completes the event directly.
     * Otherwise a ConditionalSubscriber gets the conditional subscription variant.
     */
    public static void emitIterator(Event event, Iterator iterator) {
        boolean hasNext;
        try {
            hasNext = iterator.hasNext();
        } catch (Throwable th) {
            EmptySerializers.rethrowFatal(th);
            ErrorHandler2.error(th, event);
            return;
        }
        if (!hasNext) {
            ErrorHandler2.complete(event);
            return;
        }
        if (event instanceof ConditionalSubscriber) {
            event.onSubscribe(new IteratorSubscription((ConditionalSubscriber) event, iterator));
            return;
        }
        event.onSubscribe(new IteratorSubscription2(event, iterator));
    }

    @Override
    public final void doSubscribe(Event event) {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                // The result selects the subscriber: 0 Latest, 1 Buffer, 3 InertOperation, 4 Drop,
                // and any other value a SafeSubscriber sized by Scheduler.bufferSize.
                int A = StringFormatter.decrementChecked(3);
                FlowableSubscriber safeSubscriber = A != 0 ? A != 1 ? A != 3 ? A != 4 ? new SafeSubscriber(event, Scheduler.bufferSize) : new DropSubscriber(event) : new InertOperation(event) : new BufferSubscriber(event) : new LatestSubscriber(event);
                // The event receives its subscription before the source is attached, so it already
                // holds it when items start arriving.
                event.onSubscribe(safeSubscriber);
                try {
                    ((EventSource) obj).subscribe(safeSubscriber);
                    return;
                } catch (Throwable th) {
                    EmptySerializers.rethrowFatal(th);
                    safeSubscriber.onError(th);
                    return;
                }
            case 1:
                Object[] objArr = (Object[]) obj;
                if (event instanceof ConditionalSubscriber) {
                    event.onSubscribe(new ArraySubscriptionConditional((ConditionalSubscriber) event, objArr));
                    return;
                } else {
                    event.onSubscribe(new ArraySubscription2(event, objArr));
                    return;
                }
            case 2:
                Iterator it;
                // Even the iterator() call is guarded, so a throwing List ends in an error signal
                // rather than an exception.
                try {
                    it = ((List) obj).iterator();
                } catch (Throwable th3) {
                    EmptySerializers.rethrowFatal(th3);
                    ErrorHandler2.error(th3, event);
                    return;
                }
                emitIterator(event, it);
                return;
            case 3:
                ((Preconditions2) obj).subscribe(new SubscriberAdapter(event));
                return;
            default:
                ((Dispatcher3) obj).subscribe(new ErrorSubscriber(event));
                return;
        }
    }
}
