/*
 * Adapts four rate-limiter operations to the Transform and CounterPredicate interfaces, choosing
 * which one runs from the type code passed at construction. The client and limit are captured once
 * and passed to every call along with the element being mapped or tested.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.RateLimitProto;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;
import com.google.firebase.inappmessaging.model.RateLimit;

public final class RateLimitCallback implements Transform, CounterPredicate {

    /**
     * Type code that chooses the operation: apply uses 0 versus anything else, while test uses 1
     * versus anything else.
     */
    public final int type;
    public final RateLimiterClient rateLimiterClient;
    public final RateLimit rateLimit;

    public RateLimitCallback(RateLimiterClient rateLimiterClient, RateLimit rateLimit, int type) {
        this.type = type;
        this.rateLimiterClient = rateLimiterClient;
        this.rateLimit = rateLimit;
    }

    @Override
    public Object apply(Object o) {
        RateLimitProto.RateLimit limit = (RateLimitProto.RateLimit) o;
        // Type 0 routes to h. Any other code, including 1, routes to i.
        switch (type) {
            case 0:
                return RateLimiterClient.h(rateLimiterClient, rateLimit, limit);
            default:
                return RateLimiterClient.i(rateLimiterClient, rateLimit, limit);
        }
    }

    @Override
    public boolean test(Object o) {
        RateLimitProto.Counter counter = (RateLimitProto.Counter) o;
        // Here 1 is the special case: type 1 routes to d, and every other code, including 0,
        // routes to b.
        switch (type) {
            case 1:
                return RateLimiterClient.d(rateLimiterClient, rateLimit, counter);
            default:
                return RateLimiterClient.b(rateLimiterClient, rateLimit, counter);
        }
    }

}
