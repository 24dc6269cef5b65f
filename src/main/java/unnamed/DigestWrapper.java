/*
 * Holds a message digest together with one CachedSource created per wrapper; getSource always
 * returns that same instance.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestWrapper implements ResultSupplier {
    public final CachedSource cached = new CachedSource();
    public final MessageDigest digest;

    public DigestWrapper(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final CachedSource getSource() {
        return this.cached;
    }
}
