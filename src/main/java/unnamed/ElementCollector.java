/*
 * Serves as a fold step that collects coroutine context elements into a shared array: each invoke
 * stores the element at counter.value and then advances the counter.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ElementCollector implements Function2 {
    public final CoroutineContext[] elements;
    public final MutableInt counter;

    public ElementCollector(CoroutineContext[] elements, MutableInt counter) {
        this.elements = elements;
        this.counter = counter;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = (Unit) first;
        CoroutineContext.Element element = (CoroutineContext.Element) second;
        unit.getClass();
        element.getClass();
        // The array must have room for every folded element; the post-increment puts the first
        // element at index 0.
        elements[counter.value++] = element;
        return Unit.INSTANCE;
    }
}
