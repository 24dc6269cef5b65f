/*
 * A singleton empty Kotlin sequence: iterating yields NoElementsIterator.INSTANCE, and dropping
 * any count returns the same instance, since nothing is left to skip.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, DroppableSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return NoElementsIterator.INSTANCE;
    }

    @Override
    public final Sequence drop(int count) {
        return INSTANCE;
    }
}
