/*
 * Lazily maps a TransformingSequence: each call to next pulls one element from the underlying
 * sequence and applies the sequence's transform to it. Removal is always rejected.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class MappingIterator implements Iterator, ReadOnlyMarker {
    public final TransformingSequence source;
    public final Iterator iterator;

    public MappingIterator(TransformingSequence transformingSequence) {
        this.source = transformingSequence;
        // The iterator is obtained once here, so each MappingIterator makes a single pass over the
        // sequence.
        this.iterator = ((Sequence) transformingSequence.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // The transform runs on every call and its results are not cached.
        return this.source.transform.invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
