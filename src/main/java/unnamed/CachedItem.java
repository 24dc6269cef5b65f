/*
 * An entry of the LRU cache that BinaryCollator keeps in its cache role: the loaded bytes and
 * their position; evicting clears them.
 */
package unnamed;

public final class CachedItem {
    public boolean loaded;
    public int offset;
    public byte[] data;

    public int getSize() {
        return this.data == null ? 0 : this.data.length;
    }
}
