/*
 * Declares a lookup with a fallback default, a withEntry method that returns an IndexedStore, and
 * size.
 */
package unnamed;

public interface IndexedStore {
    Object lookup(int index, int id, Object defaultValue);

    IndexedStore withEntry(int index, Object id, int level, Object value);

    int size();
}
