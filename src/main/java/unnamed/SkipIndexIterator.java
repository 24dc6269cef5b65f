/*
 * Adapts a source iterator in one of two ways, chosen by the constructor used. The SourceWrapper2
 * constructor drops the first count elements and yields the rest. The Iterator constructor yields
 * each element wrapped in an IndexedValue with its zero-based position. Both modes are read-only
 * and share one remaining counter whose meaning depends on the mode.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.IndexedValue;

public final class SkipIndexIterator implements Iterator, ReadOnlyMarker {
    // 0: skips the first elements of the source, 1: pairs each element with its index
    public final int mode;
    public final Iterator iterator;
    /**
     * In mode 0, how many leading elements are still to be dropped; in mode 1, the index the next
     * element receives, which starts at 0 because the Iterator constructor leaves it at its
     * default.
     */
    public int remaining;

    public SkipIndexIterator(SourceWrapper2 sourceWrapper2) {
        this.mode = 0;
        this.iterator = ((SourceWrapper2) sourceWrapper2).source.iterator();
        this.remaining = ((SourceWrapper2) sourceWrapper2).count;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            default: {
                return this.iterator.hasNext();
            }
            case 0: 
        }
        // Skipping happens lazily on the first hasNext or next, so a source shorter than count
        // ends up empty: count 3 over two elements drops both, and this returns false.
        while (this.remaining > 0 && this.iterator.hasNext()) {
            this.iterator.next();
            --this.remaining;
        }
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            default: {
                // The index is read before the increment, so the first element gets 0; once the
                // counter has wrapped past Integer.MAX_VALUE it is negative, and the overflow
                // helper is called instead of returning a wrong index.
                int n = this.remaining;
                this.remaining = n + 1;
                if (n < 0) {
                    CollectionBuilders.throwIndexOverflow();
                    throw null;
                }
                Object value = this.iterator.next();
                return new IndexedValue(n, value);
            }
            case 0: 
        }
        while (this.remaining > 0 && this.iterator.hasNext()) {
            this.iterator.next();
            --this.remaining;
        }
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 1: 
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public SkipIndexIterator(Iterator iterator) {
        this.mode = 1;
        this.iterator = iterator;
    }
}
