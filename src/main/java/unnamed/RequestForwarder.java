/*
 * Every onResponse call puts a fresh ObserverAdapter (built with argument 2) around the given
 * observer, so each subscriber to the one shared source gets its own wrapper.
 */
package unnamed;

/** Wraps each observer and subscribes it to the source. */
public final class RequestForwarder extends ResponseSource {
    public final ObserverOperator source;

    public RequestForwarder(ObserverOperator source) {
        this.source = source;
    }

    @Override
    public final void onResponse(ResponseObserver observer) {
        ObserverAdapter s = new ObserverAdapter(observer, 2);
        source.subscribe(s);
    }
}
