/*
 * Live key-set view over an OpenHashMap: membership, size, emptiness, clearing and removal go
 * straight to the map, so changes made through either one show in the other. Adding is unsupported
 * because a key alone carries no value. Every removal path calls the map's ensureMutable before
 * anything changes, and the bulk removals then reuse the inherited implementations.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends AbstractKeySet {
    public final OpenHashMap map;

    public MapKeySet(OpenHashMap map) {
        super(0);
        this.map = map;
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        if (collection == null) {
            // A null collection throws a NullPointerException before the unsupported-operation
            // error.
            throw null;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return this.map.containsKey(o);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        OpenHashMap openHashMap = this.map;
        openHashMap.getClass();
        return new MapIterator(openHashMap, 1);
    }

    @Override
    public final boolean remove(Object o) {
        OpenHashMap openHashMap = this.map;
        openHashMap.ensureMutable();
        // A negative index means the key is absent; the map is left unchanged and false is
        // returned.
        int indexOf = openHashMap.indexOf(o);
        if (indexOf < 0) {
            return false;
        }
        openHashMap.removeAt(indexOf);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        if (collection == null) {
            throw null;
        }
        this.map.ensureMutable();
        // ensureMutable runs before the inherited bulk removal touches the map.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        if (collection == null) {
            throw null;
        }
        this.map.ensureMutable();
        return super.retainAll(collection);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }
}
