/*
 * Walks an ArrayHashMap's slots in order and yields entry views, keys or values according to kind,
 * skipping slots marked empty in presence. Each next and remove fails fast if the map's modCount
 * has moved away from the value this iterator recorded. remove deletes the slot last returned and
 * then adopts the new modCount.
 */
package unnamed;

import java.util.Iterator;

public final class MapIterator implements Iterator, MutableIteratorMarker {
    public final ArrayHashMap map;

    /**
     * 0 yields MapEntryRef views, 1 yields keys, and any other value yields values.
     */
    public final int kind;
    /**
     * The slot returned by the last next, or -1 when there is nothing to remove.
     */
    public int lastIndex;
    public int expectedModCount;
    /**
     * skipEmptySlots keeps this on a present slot or at length after construction and after each
     * next, so hasNext needs only a bounds check.
     */
    public int nextIndex;

    public MapIterator(ArrayHashMap map, int i) {
        this.kind = i;
        // getClass() here only forces a null check on map.
        map.getClass();
        this.map = map;
        this.lastIndex = -1;
        this.expectedModCount = map.modCount;
        skipEmptySlots();
    }

    public final void checkForComodification() {
        if (this.map.modCount == this.expectedModCount) {
            return;
        }
        CallbackDispatcher.throwConcurrentModification();
    }

    public final void skipEmptySlots() {
        while (true) {
            int i = this.nextIndex;
            ArrayHashMap storage = this.map;
            if (i < storage.length) {
                int[] presence = storage.presence;
                // A negative presence value marks an empty slot. For example, presence {0,-1,-1,3}
                // with nextIndex 1 stops at 3.
                if (presence[i] < 0) {
                    this.nextIndex = i + 1;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public boolean hasNext() {
        return this.nextIndex < this.map.length;
    }

    @Override
    public Object next() {
        Object obj;
        // The three branches differ only in what they read from the slot; each one checks for
        // comodification and then advances.
        switch (this.kind) {
            case 0: {
                checkForComodification();
                int i = this.nextIndex;
                ArrayHashMap storage = this.map;
                if (i < storage.length) {
                    this.nextIndex = i + 1;
                    this.lastIndex = i;
                    obj = new MapEntryRef(storage, i);
                    break;
                } else {
                    Errors.throwNoSuchElement();
                    return null;
                }
            }
            case 1: {
                checkForComodification();
                int i = this.nextIndex;
                ArrayHashMap storage = this.map;
                if (i < storage.length) {
                    this.nextIndex = i + 1;
                    this.lastIndex = i;
                    obj = storage.keysArray[i];
                    break;
                } else {
                    Errors.throwNoSuchElement();
                    return null;
                }
            }
            default: {
                checkForComodification();
                int i = this.nextIndex;
                ArrayHashMap storage = this.map;
                if (i < storage.length) {
                    this.nextIndex = i + 1;
                    this.lastIndex = i;
                    Object[] values = storage.valuesArray;
                    // Forces a null check on valuesArray before it is indexed.
                    values.getClass();
                    obj = values[this.lastIndex];
                    break;
                } else {
                    Errors.throwNoSuchElement();
                    return null;
                }
            }
        }
        // Moving past empty slots now keeps hasNext accurate for the next call.
        skipEmptySlots();
        return obj;
    }

    @Override
    public void remove() {
        checkForComodification();
        // Clearing lastIndex blocks a second remove without a next in between. Adopting the new
        // modCount keeps this iterator valid after its own removal.
        if (this.lastIndex != -1) {
            this.map.checkIsMutable();
            this.map.removeEntryAt(this.lastIndex);
            this.lastIndex = -1;
            this.expectedModCount = this.map.modCount;
            return;
        }
        CallbackDispatcher.throwIllegalState("Call next() before removing element from the iterator.");
    }
}
