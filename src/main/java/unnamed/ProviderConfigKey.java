/*
 * Key pairing a required PolicyProvider with an optional config object; equality, hashing and
 * printing all use both parts.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public final class ProviderConfigKey {
    public final PolicyProvider provider;
    public final Object config;

    public ProviderConfigKey(PolicyProvider provider1, Object obj) {
        // A null provider throws NullPointerException with the message "provider"; config may be
        // null.
        this.provider = Preconditions.checkNotNull(provider1, "provider");
        this.config = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        boolean flag1;
        if (this == obj) {
            flag1 = true;
        } else if (obj != null && ProviderConfigKey.class == obj.getClass()) {
            ProviderConfigKey other = (ProviderConfigKey) obj;
            if (!Objects.equal(this.provider, other.provider) || !Objects.equal(this.config, other.config)) {
                flag = false;
            }

            flag1 = flag;
        } else {
            flag1 = false;
        }

        return flag1;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.provider, this.config);
    }

    @Override
    public final String toString() {
        return MoreObjects.toStringHelper((Object) this)
                .add("provider", this.provider).add("config", this.config).toString();
    }
}
