/*
 * Saves and restores per-thread state held by elements of a coroutine context, using three
 * ContextFold folds over the context. updateThreadContext counts the elements, unless a count is
 * passed in. It returns the NO_THREAD_ELEMENTS marker when there are none, the element's own saved
 * state when there is one, and otherwise folds the context into a ThreadStateSnapshot sized to that
 * count. restoreThreadContext takes what updateThreadContext returned and does nothing when given
 * the marker.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ThreadContextKt {
    public static final Response2 NO_THREAD_ELEMENTS;
    public static final ContextFold countElements;
    public static final ContextFold findElement;
    public static final ContextFold updateState;

    static {
        NO_THREAD_ELEMENTS = new Response2("NO_THREAD_ELEMENTS", 6);
        countElements = new ContextFold(6);
        findElement = new ContextFold(7);
        updateState = new ContextFold(8);
    }

    public static final void restoreThreadContext(final CoroutineContext coroutineContext, final Object o) {
        // The marker means the update saved nothing, so there is nothing to restore.
        if (o != ThreadContextKt.NO_THREAD_ELEMENTS) {
            if (o instanceof ThreadStateSnapshot) {
                final ThreadContextEntry[] elements = ((ThreadStateSnapshot) o).elements;
                // Restored in the reverse order of the update, each with the state it saved.
                for (int i = elements.length - 1; i >= 0; i--) {
                    final ThreadContextEntry element = elements[i];
                    element.restoreThreadContext(coroutineContext, ((ThreadStateSnapshot) o).values[i]);
                }
            } else {
                // A single element: o is the state that its update saved.
                final ThreadContextEntry element = (ThreadContextEntry) coroutineContext.fold(null, ThreadContextKt.findElement);
                element.restoreThreadContext(coroutineContext, o);
                return;
            }
        }
    }

    public static final Object countThreadElements(final CoroutineContext coroutineContext) {
        // The fold starts from 0, so a context with no matching elements yields 0.
        final Object fold = coroutineContext.fold(0, ThreadContextKt.countElements);
        return fold;
    }

    public static final Object updateThreadContext(final CoroutineContext coroutineContext, Object countThreadElements) {
        // A null count means the caller has not counted yet, so the count is computed here.
        if (countThreadElements == null) {
            countThreadElements = countThreadElements(coroutineContext);
        }
        // This is a reference comparison. It matches a boxed zero because Integer.valueOf caches
        // small values, so autoboxed 0 is the same object.
        if (countThreadElements == Integer.valueOf(0)) {
            return ThreadContextKt.NO_THREAD_ELEMENTS;
        }
        if (countThreadElements instanceof Integer) {
            // The snapshot is created with room for the counted elements and is threaded through
            // the updateState fold.
            return coroutineContext.fold(new ThreadStateSnapshot(((Number) countThreadElements).intValue(), coroutineContext), ThreadContextKt.updateState);
        }
        // A single element: the count fold hands back the element itself.
        return ((ThreadContextEntry) countThreadElements).updateThreadContext(coroutineContext);
    }
}
