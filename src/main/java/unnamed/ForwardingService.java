/*
 * Wraps a ManagedService and passes name lookup, start, refresh and shutdown straight to it.
 * Subclasses may override all of these except shutdown and toString.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public abstract class ForwardingService extends ManagedService {
    public final ManagedService delegate;

    public ForwardingService(final ManagedService service) {
        // Throws NullPointerException with this message when the service is null.
        delegate = Preconditions.checkNotNull(service, "delegate can not be null");
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public void start(ServiceListener listener) {
        delegate.start(listener);
    }

    @Override
    public final String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate).toString();
    }
}
