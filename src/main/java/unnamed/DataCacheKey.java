/*
 * Composite cache key made of a source key and a signature. Digest updates, equality and hash all
 * use both parts, always with the source first, so two keys match only when both parts are equal.
 */
package unnamed;

import java.security.MessageDigest;

// Cache key made of a source key and a signature.
public final class DataCacheKey implements CacheKey {

  public final CacheKey sourceKey;
  public final CacheKey signature;

  public DataCacheKey(CacheKey sourceKey, CacheKey signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public final void updateDigest(MessageDigest messageDigest) {
    // Source is fed before signature, so swapping the two parts yields a different digest.
    sourceKey.updateDigest(messageDigest);
    signature.updateDigest(messageDigest);
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int result = sourceKey.hashCode();
    // Combines the two hashes with the usual 31 multiplier, so the order of the parts affects the
    // result.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
