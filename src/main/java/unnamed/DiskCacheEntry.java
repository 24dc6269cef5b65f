/*
 * Per-key record of a disk cache: it names each value's committed file ("key.i") and temporary
 * file ("key.i.tmp") in the cache directory, and keeps one length per value, sized from
 * cache.valueCount.
 */
package unnamed;

import java.io.File;

public final class DiskCacheEntry
{
    public final String key;

    public final long[] lengths;

    public boolean readable;

    public DiskCacheEditor currentEditor;

    public final DiskCache cache;

    public DiskCacheEntry(DiskCache cache, String key)
    {
        this.cache = cache;
        this.key = key;
        lengths = new long[cache.valueCount];
    }

    public final File getCleanFile(int i)
    {
        return new File(cache.directory, key + "." + i);
    }

    public final File getDirtyFile(int i)
    {
        return new File(cache.directory, key + "." + i + ".tmp");
    }

    public final String getLengths()
    {
        // Each length gets a leading space, so {12, 0} gives " 12 0" and an empty array gives "".
        StringBuilder result = new StringBuilder();
        for (long size : lengths)
        {
            result.append(' ').append(size);
        }
        return result.toString();
    }
}
