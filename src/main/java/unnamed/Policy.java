/*
 * Abstract policy with identity equality and a toString that lists its name, a fixed priority of 5
 * and available true; subclasses supply the name and the balancer.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Map;

public abstract class Policy extends ed {
    static {
        Preconditions.checkNotNull(new ActionDispatcher(17), "config");
    }

    /**
     * Identity only, which matches Object's hashCode, since that is not overridden.
     */
    public final boolean equals(Object other) {
        return this == other;
    }

    public final String toString() {
        MoreObjects.ToStringHelper data = MoreObjects.toStringHelper(this);
        return data.add("policy", this.getPolicyName()).add("priority", 5).add("available", true).toString();
    }

    public abstract String getPolicyName();

    public abstract j61 buildLoadBalancer(Map unusedObj);
}
