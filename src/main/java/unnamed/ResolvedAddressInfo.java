/*
 * An immutable value that holds a resolved address list, its attributes and an optional
 * load-balancing config. Equality, hashing and the string form all use these three fields through
 * Guava's Objects and MoreObjects helpers.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResolvedAddressInfo
{
    public final List<?> addresses;
    public final AddressAttributes attributes;
    public final Object loadBalancingPolicyConfig;

    public ResolvedAddressInfo(
            List<?> addresses, AddressAttributes attrs, Object obj) {
        // The list is copied and then wrapped, so later changes to the caller's list don't show
        // here. A null list or null attributes throw NullPointerException with the given name.
        this.addresses = Collections.unmodifiableList(
                new ArrayList(Preconditions.checkNotNull(addresses, "addresses")));
        this.attributes = Preconditions.checkNotNull(attrs, "attributes");
        // The config may be null; Objects.equal and Objects.hashCode both accept null.
        this.loadBalancingPolicyConfig = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument fails the instanceof test, so equals returns false for it.
        if (!(obj instanceof ResolvedAddressInfo)) {
            return false;
        }
        ResolvedAddressInfo other = (ResolvedAddressInfo) obj;
        return Objects.equal(addresses, other.addresses) &&
                Objects.equal(attributes, other.attributes) &&
                Objects.equal(loadBalancingPolicyConfig, other.loadBalancingPolicyConfig);
    }

    @Override
    public final int hashCode() {
        AddressAttributes attributes = this.attributes;
        Object obj = this.loadBalancingPolicyConfig;
        return Objects.hashCode(addresses, attributes, obj);
    }

    @Override
    public final String toString() {
        return MoreObjects.toStringHelper(this)
                .add("addresses", addresses)
                .add("attributes", attributes)
                .add("loadBalancingPolicyConfig", loadBalancingPolicyConfig)
                .toString();
    }
}
