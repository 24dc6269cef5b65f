/*
 * The constructor used fixes kind and so the iterator type. A Sequence with a Function1 gives kind
 * 2 and a TransformingIterator, a TransformingSequence with a SequenceMapper gives kind 0 and a
 * ChainedIterator, and a SharedLambda with a Function1 gives kind 1 and a GeneratedIterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A sequence over a source and a function; the kind selects the iterator that is used.
 */
public final class TransformingSequence implements Sequence {
    public final int kind;
    public final Object sequence;
    public final Function1 transformer;

    public TransformingSequence(Sequence source, Function1 transform) {
        kind = 2;
        sequence = source;
        transformer = transform;
    }

    @Override
    public final Iterator iterator() {
        // Each call returns a new iterator bound to this object.
        switch (kind) {
            case 0:
                return new ChainedIterator(this);
            case 1:
                return new GeneratedIterator(this);
            default:
                return new TransformingIterator(this);
        }
    }

    public TransformingSequence(TransformingSequence source, SequenceMapper transform) {
        kind = 0;
        sequence = source;
        transformer = transform;
    }

    public TransformingSequence(SharedLambda source, Function1 transform) {
        kind = 1;
        sequence = source;
        transformer = transform;
    }
}
