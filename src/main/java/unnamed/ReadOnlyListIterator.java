/*
 * ListIterator over an AbstractReadOnlyList that can move both ways but rejects add and set.
 * Moving forward is handled by ArrayIterator, while this class adds backward movement and indices
 * on the shared position field.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends ArrayIterator implements ListIterator {
    public final AbstractReadOnlyList list;

    public ReadOnlyListIterator(AbstractReadOnlyList listNode, int i) {
        super(listNode, 0);
        this.list = listNode;
        ListCompanion companion = AbstractReadOnlyList.Companion;
        int size = listNode.size();
        companion.getClass();
        // The start index is checked against the list size before being stored, so the iterator
        // never begins at a position the companion's check rejects.
        ListCompanion.checkPosition(i, size);
        // The index overrides the 0 passed to super, so iteration begins at index i.
        this.position = i;
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Pre-decrement returns the element before the cursor: at position 2 this returns
            // get(1) and leaves position at 1.
            return this.list.get(--this.position);
        }
        // At position 0 there is nothing before the cursor, so Errors.throwNoSuchElement is
        // called.
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // At the start of the list this is -1, as ListIterator requires.
        return this.position - 1;
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
