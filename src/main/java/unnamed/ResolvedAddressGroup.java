/*
 * Value type that compares by content. Equality, hashing and the string form all use the same
 * three fields: addresses, attributes and serviceConfig. Attributes must be present, while
 * serviceConfig may be null.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of addresses together with their attributes and service config.
 */
public final class ResolvedAddressGroup {
    public final ServiceConfig serviceConfig;
    public final IdentityMapWrapper attributes;
    public final List addresses;

    public ResolvedAddressGroup(final List addresses, final IdentityMapWrapper attributes,
            final ServiceConfig serviceConfig) {
        // Copying into a new ArrayList means later changes to the caller's list do not reach this
        // object. The wrapper rejects changes made through it. A null list throws
        // NullPointerException here.
        this.addresses = Collections.unmodifiableList(new ArrayList<>(addresses));
        // A null attributes map throws NullPointerException with the message "attributes".
        this.attributes = Preconditions.checkNotNull(attributes, "attributes");
        this.serviceConfig = serviceConfig;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Objects.equal accepts nulls, so two groups that both lack a serviceConfig can still be
        // equal.
        return obj instanceof ResolvedAddressGroup && Objects.equal(this.addresses,
                ((ResolvedAddressGroup) obj).addresses) && Objects.equal(this.attributes,
                ((ResolvedAddressGroup) obj).attributes) && Objects.equal(this.serviceConfig,
                ((ResolvedAddressGroup) obj).serviceConfig);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal groups always hash alike.
        return Objects.hashCode(this.addresses, this.attributes, this.serviceConfig);
    }

    @Override
    public final String toString() {
        return MoreObjects.toStringHelper(this).add("addresses", this.addresses).add(
                "attributes", this.attributes).add("serviceConfig", this.serviceConfig).toString();
    }
}
