/*
 * Iterates a TransformingSequence's underlying sequence lazily through a MappingIterator, yielding
 * only the elements for which the sequence's transform returns false. It looks one element ahead.
 * hasNext and next share the state field: -1 means not yet computed, 1 means an element waits in
 * nextItem and 0 means exhausted.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterator implements Iterator, KMarkers {
    public final Iterator iterator;
    public Object nextItem;
    public int state;
    public final TransformingSequence source;

    public FilteredIterator(TransformingSequence filteringSequence) {
        this.source = filteringSequence;
        TransformingSequence sequence = (TransformingSequence) filteringSequence.source;
        this.iterator = new MappingIterator(sequence);
        this.state = -1;
    }

    // finds the next element the predicate rejects; state 1 = found, 0 = exhausted
    public final void advance() {
        Iterator iterator;
        while (true) {
            iterator = this.iterator;
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            // transform must return a Boolean; elements for which it returns true are skipped.
            if (!((Boolean) ((LambdaFunction) this.source.transform).invoke(next)).booleanValue()) {
                this.nextItem = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            advance();
        }
        if (this.state == 0) {
            // next on an exhausted iterator goes through Errors.noSuchElement instead of returning
            // an element.
            Errors.noSuchElement();
            return null;
        }

        Object tmp = this.nextItem;
        // Drops the held reference and resets state to -1, so the following call looks ahead
        // again.
        this.nextItem = null;
        this.state = -1;
        return tmp;
    }

    @Override
    public final void remove() {
        // Iterates over a read-only view, so removal is refused.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
