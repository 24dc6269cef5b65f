/*
 * Stream that, for each subscriber, applies the mapper to a fixed value and forwards the
 * subscriber to the resulting producer. When that producer is also a Callable, its value is read
 * directly: null completes the subscriber, any other value is delivered through a
 * ValueSubscription, and the producer itself is never subscribed.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class MapSingle extends EventStream {
    public final Object value;
    public final MapperFunction mapper;

    public MapSingle(Object value, MapperFunction mapper) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Event event) {
        EventProducer producer;
        try {
            Object obj = this.mapper.apply(this.value);
            ActivityUtils.requireNonNull(obj, "The mapper returned a null Publisher");
            producer = (EventProducer) obj;
        } catch (Throwable th) {
            ErrorHandler2.fail(th, event);
            producer = null;
        }
        if (producer == null) {
            return;
        }
        if (producer instanceof Callable) {
            Object call;
            try {
                call = ((Callable) producer).call();
            } catch (Throwable th2) {
                MiscUtils2.rethrowFatal(th2);
                ErrorHandler2.fail(th2, event);
                return;
            }
            if (call == null) {
                ErrorHandler2.complete(event);
                return;
            } else {
                event.onSubscribe(new ValueSubscription(event, call));
                return;
            }
        }
        producer.subscribe(event);
    }
}
