/*
 * Wraps another listener factory. Each create call goes unchanged to the delegate, and the
 * listener it returns is wrapped in a DecoratedTransportListener tied to this factory before it is
 * returned.
 */
package unnamed;

public final class DecoratingFactory extends ForwardingListenerFactory {
    public final ListenerFactory delegate;
    public final CollationTable wrapper;

    public DecoratingFactory(ListenerFactory listenerFactory, CollationTable collationTable) {
        this.delegate = listenerFactory;
        this.wrapper = collationTable;
    }

    @Override
    public final TransportListener create(MethodDescriptor method, Metadata metadata, CallOptions clientInterceptor, DefaultTask[] defaultTaskArry) {
        TransportListener transportListener = this.delegate.create(method, metadata, clientInterceptor, defaultTaskArry);
        DecoratedTransportListener decorated = new DecoratedTransportListener(this, transportListener);
        return decorated;
    }

    /**
     * Exposes the delegate so forwarding code can reach the wrapped factory.
     */
    @Override
    public final ListenerFactory getDelegate() {
        return this.delegate;
    }
}
