/*
 * Lets a load go ahead only while its key has no entry in failedLoads. invalidate clears a key
 * from that map and from the repository's memory cache, queues it in pendingKeys, and, unless a
 * flush is already running, hands every queued key to a new CacheFlushTask. load runs under the
 * class lock and drops any exception thrown by the repository.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BitmapLoader {

    public static final ConcurrentHashMap failedLoads;

    static {
        failedLoads = new ConcurrentHashMap();
    }

    public static void invalidate(final String s) {
        if (s == null) {
            return;
        }
        BitmapLoader.failedLoads.remove(s);
        final BitmapRepository repository = BitmapRepository.getInstance();
        final ArrayList pending = repository.pendingKeys;
        final String key = BitmapRepository.cacheKey(s);
        final BitmapMemoryCache cache = repository.cache;
        if (cache.entries.get(key) != null) {
            cache.entries.remove(key);
        }
        pending.add((Object) s);
        // While a flush is under way the key is only queued; no second task is started.
        if (repository.flushing) {
            return;
        }
        // The queue is copied before it is cleared, so the task keeps its own batch while
        // pendingKeys starts empty for later keys.
        final ArrayList batch = new ArrayList(pending);
        repository.flushing = true;
        pending.clear();
        new CacheFlushTask(cache, batch).execute(new Void[0]);
    }

    public static void load(final String s, final BitmapListener listener) {
        synchronized (BitmapLoader.class) {
            if (BitmapLoader.failedLoads.get(s) == null) {
                try {
                    BitmapRepository.getInstance().load(s, new BitmapCallback(s, listener));
                } catch (Exception unused) {
                }
            }
        }
    }
}
