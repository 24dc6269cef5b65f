/*
 * An abstract call wrapper that passes a, b and c unchanged to the ClientCall that subclasses
 * return from delegate.
 */
package unnamed;

import com.google.common.base.MoreObjects;

public abstract class ForwardingLogger extends ClientCall {
    @Override
    public void a(String message, Throwable cause) {
        delegate().a(message, cause);
    }

    @Override
    public final void b() {
        delegate().b();
    }

    @Override
    public final void c(int count) {
        delegate().c(count);
    }

    @Override
    public final String toString() {
        // The text names the delegate, which is fetched again on every call.
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }

    public abstract ClientCall delegate();
}
