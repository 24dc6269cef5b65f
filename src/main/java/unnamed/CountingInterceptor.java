/*
 * Counts each request's outcome as a success or a failure in the shared counter, but only while a
 * success-rate or failure-rate check is set on the request state. The request is then always
 * passed to the next handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class CountingInterceptor extends BaseInterceptor {
    public final RequestContext holder;
    public final NextHandler next;

    public CountingInterceptor(RequestContext ctx, NextHandler next) {
        this.holder = ctx;
        this.next = next;
    }

    @Override
    public final void countRequest(final Context2 request) {
        RequestInfo rr = holder.requestInfo;
        boolean live = request.isSuccess();
        RequestState state = rr.state;
        // Results are only counted while one of the checks is configured
        if (state.successRateCheck != null || state.failureRateCheck != null) {
            VariantHolder cs = rr.counter;
            if (live) {
                ((AtomicLong) cs.successCount).getAndIncrement();
            } else {
                ((AtomicLong) cs.failureCount).getAndIncrement();
            }
        }
        // Forwarding runs whether or not the tally ran, so clearing both checks skips only the
        // counting.
        next.handle(request);
    }
}
