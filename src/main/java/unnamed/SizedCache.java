/*
 * A bounded cache that weighs each entry by its reported size and gives evicted entries back to
 * the owner's recycler.
 */
package unnamed;

public final class SizedCache extends BoundedCache {

    public CacheOwner owner;

    @Override
    public int sizeOf(Object obj) {
        SizedEntry entry = (SizedEntry) obj;
        // A null entry still weighs 1.
        return entry == null ? 1 : entry.getSize();
    }

    @Override
    public void onEntryRemoved(Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        SizedEntry value = (SizedEntry) obj2;
        CacheOwner cacheOwner = this.owner;
        // Nothing is released while owner is unset, and null values are skipped.
        if (cacheOwner != null && value != null) {
            cacheOwner.recycler.release(value, true);
        }
    }

    public SizedCache(long maxSize) {
        super(maxSize);
    }

}
