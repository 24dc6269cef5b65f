/*
 * Builds one shared instance whose tables array starts with 128 null rows.
 */
package unnamed;

public final class IntTableCache {

    public int[][] tables;

    public static final IntTableCache instance;

    static {
        var cache = new IntTableCache();
        cache.tables = new int[128][];
        instance = cache;
    }
}
