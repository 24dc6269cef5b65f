/*
 * A Guava AbstractFuture tied to a client call. When the future is cancelled with interruption,
 * interruptTask calls the call's a method with a cancellation message. pendingToString shows the
 * call while the future is still pending.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.AbstractFuture;

public final class GrpcFuture extends AbstractFuture {
    public final zi clientCall;

    public GrpcFuture(zi clientCall) {
        this.clientCall = clientCall;
    }

    @Override
    public final void interruptTask() {
        this.clientCall.a("GrpcFuture was cancelled", null);
    }

    @Override
    public final String pendingToString() {
        return MoreObjects.toStringHelper(this).add("clientCall", this.clientCall).toString();
    }
}
