/*
 * Interns strings through String.intern and caches the canonical instance in a concurrent map, so
 * repeated lookups skip the intern call. Once the map holds 180 entries it is cleared wholesale
 * rather than pruned.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class StringInternCache extends ConcurrentHashMap {
    private static final long serialVersionUID = 1;
    public static final StringInternCache INSTANCE = new StringInternCache();
    public final Object lock = new Object();

    public StringInternCache() {
        super(180, 0.8f, 4);
    }

    public final String intern(String str) {
        String cached = (String) get(str);
        if (cached != null) {
            return cached;
        }
        // The size is checked again under the lock so that only one of several racing threads
        // clears; puts are not locked, so the map can briefly hold more than 180 entries.
        if (size() >= 180) {
            synchronized (this.lock) {
                if (size() >= 180) {
                    clear();
                }
            }
        }
        String interned = str.intern();
        put(interned, interned);
        return interned;
    }
}
