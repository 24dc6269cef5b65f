/*
 * Static helpers over sequences. They join a sequence into a string, map it lazily through two
 * chained TransformingSequence stages, and collect it into a list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public class SequenceUtils extends SequencesBase {
    public SequenceUtils() {
        super(0);
    }

    public static String joinToString(Sequence sequence, String separator) throws IOException {
        // Throws NullPointerException for a null sequence before anything is built.
        sequence.getClass();
        StringBuilder sb = new StringBuilder();
        Appendable appendable = sb;
        appendable.append("");
        int i = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object next = iterator.next();
            i++;
            // The separator goes before every element except the first: elements a, b, c with ", "
            // give "a, b, c", and an empty sequence gives "".
            if (i > 1) {
                appendable.append(separator);
            }
            TextAppendUtil.appendTo(sb, next, null);
        }
        appendable.append("");
        String sb2 = sb.toString();
        return sb2;
    }

    public static TransformingSequence mapSequence(Sequence sequence, Function1 function1) {
        sequence.getClass();
        function1.getClass();
        TransformingSequence transformingSequence = new TransformingSequence(sequence, function1);
        // A second stage applies SequenceFunction(7) to each mapped value, so the result is two
        // lazy layers over the input and nothing is evaluated until iteration.
        SequenceFunction sequenceFunction = new SequenceFunction(7);
        TransformingSequence transformedSequence = new TransformingSequence(transformingSequence, sequenceFunction);
        return transformedSequence;
    }

    /**
     * Returns the shared EmptyList for no elements, listOf for exactly one, and a new ArrayList
     * only for two or more; the iterator is consumed either way.
     */
    public static List toList(IterableSequence source) {
        Iterator it = source.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionUtils.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
